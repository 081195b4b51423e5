package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that settles on the nearest step when released (steps of DEFAULT_STEP over
 * DEFAULT_MAX unless the layout sets a larger max).
 */
public class SnappingSeekBar extends AppCompatSeekBar {

    private static final int DEFAULT_STEP = 50;
    private static final int DEFAULT_MAX = 100;

    private int step = DEFAULT_STEP;
    private OnSnapListener snapListener;
    private OnSeekChangeListener seekChangeListener;

    public SnappingSeekBar(Context context) {
        super(context);
        init();
    }

    public SnappingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnappingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getMax() < DEFAULT_MAX) {
            setMax(DEFAULT_MAX);
        }
        super.setOnSeekBarChangeListener(new SnapHandler(this));
    }

    public void setOnSnapListener(OnSnapListener snapListener) {
        this.snapListener = snapListener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener seekChangeListener) {
        this.seekChangeListener = seekChangeListener;
    }

    public void setSnappedProgress(int progress) {
        setProgress(snap(progress));
    }

    public int getSnappedProgress() {
        return snap(getProgress());
    }

    int snap(int progress) {
        return Math.round(progress / (float) step) * step;
    }

    static class SnapHandler implements SeekBar.OnSeekBarChangeListener {
        final SnappingSeekBar bar;

        SnapHandler(SnappingSeekBar bar) {
            this.bar = bar;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && bar.seekChangeListener != null) {
                bar.seekChangeListener.onSeekChange(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int snapped = bar.getSnappedProgress();
            bar.setProgress(snapped);
            if (bar.snapListener != null) {
                bar.snapListener.onSnap(snapped);
            }
        }
    }
}
