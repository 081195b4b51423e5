// Stand-in for the Google Maps API v1 add-on (com.google.android.maps.MapView), which can't be had
// here: the map service is gone and its tiles can't be fetched. A plain view group with the same
// model: a centre and a zoom level on a Mercator world of 256-pixel tiles, the overlays drawn over a
// blank background, children placed at their GeoPoint, taps passed to the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int MAX_ZOOM = 21;

    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private final ZoomButtonsController zoomButtonsController;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 1;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int LEFT = 0x03;
        public static final int RIGHT = 0x05;
        public static final int TOP = 0x30;
        public static final int BOTTOM = 0x50;
        public static final int CENTER_HORIZONTAL = 0x01;
        public static final int CENTER_VERTICAL = 0x10;
        public static final int CENTER = 0x11;

        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            alignment = TOP | LEFT;
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomButtonsController = new ZoomButtonsController(this);
        setWillNotDraw(false);
    }

    public MapView(Context context, String apiKey) {
        this(context, (AttributeSet) null);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** The stand-in shows no zoom buttons over the map; the zoom listener stays on getZoomButtonsController(). */
    public void setBuiltInZoomControls(boolean on) {
    }

    public ZoomButtonsController getZoomButtonsController() {
        return zoomButtonsController;
    }

    final void moveTo(GeoPoint point) {
        center = point;
        requestLayout();
        invalidate();
    }

    final int setZoomLevel(int level) {
        int newLevel = Math.max(1, Math.min(MAX_ZOOM, level));
        if (newLevel != zoomLevel) {
            zoomLevel = newLevel;
            requestLayout();
            invalidate();
        }
        return zoomLevel;
    }

    public Projection getProjection() {
        final double worldSize = 256.0 * (1 << zoomLevel);
        final double centerX = lonToX(center.getLongitudeE6(), worldSize);
        final double centerY = latToY(center.getLatitudeE6(), worldSize);
        final int halfWidth = getWidth() / 2;
        final int halfHeight = getHeight() / 2;
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint in, Point out) {
                if (out == null) {
                    out = new Point();
                }
                out.x = (int) Math.round(lonToX(in.getLongitudeE6(), worldSize) - centerX) + halfWidth;
                out.y = (int) Math.round(latToY(in.getLatitudeE6(), worldSize) - centerY) + halfHeight;
                return out;
            }

            @Override
            public GeoPoint fromPixels(int x, int y) {
                double worldX = x - halfWidth + centerX;
                double worldY = y - halfHeight + centerY;
                double lon = worldX / worldSize * 360.0 - 180.0;
                double n = Math.PI - 2.0 * Math.PI * worldY / worldSize;
                double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
                return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
            }

            @Override
            public float metersToEquatorPixels(float meters) {
                return (float) (meters / 40075016.686 * worldSize);
            }
        };
    }

    private static double lonToX(int lonE6, double worldSize) {
        return (lonE6 / 1e6 + 180.0) / 360.0 * worldSize;
    }

    private static double latToY(int latE6, double worldSize) {
        double sin = Math.sin(Math.toRadians(latE6 / 1e6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Projection projection = getProjection();
        Point point = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int x = 0;
            int y = 0;
            int alignment = LayoutParams.TOP | LayoutParams.LEFT;
            if (params instanceof LayoutParams) {
                LayoutParams mapParams = (LayoutParams) params;
                alignment = mapParams.alignment;
                if (mapParams.point != null) {
                    projection.toPixels(mapParams.point, point);
                    x = point.x;
                    y = point.y;
                }
            }
            if ((alignment & 0x07) == LayoutParams.CENTER_HORIZONTAL) {
                x -= width / 2;
            } else if ((alignment & 0x07) == LayoutParams.RIGHT) {
                x -= width;
            }
            if ((alignment & 0x70) == LayoutParams.CENTER_VERTICAL) {
                y -= height / 2;
            } else if ((alignment & 0x70) == LayoutParams.BOTTOM) {
                y -= height;
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.TOP | LayoutParams.LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(new ViewGroup.LayoutParams(getContext(), attrs));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long when = getDrawingTime();
        boolean again = false;
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, true, when);
            again |= overlay.draw(canvas, this, false, when);
        }
        if (again) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint tapped = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            List<Overlay> current = new ArrayList<>(overlays);
            for (int i = current.size() - 1; i >= 0; i--) {
                if (current.get(i).onTap(tapped, this)) {
                    return true;
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
