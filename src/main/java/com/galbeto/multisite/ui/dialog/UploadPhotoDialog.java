/*
 * Floating menu of photo-source buttons that fan out in an arc from an anchor view and fold back
 * into it. showFrom shows the dialog and records the anchor. onStart then lays the close button
 * and a backdrop view over the anchor, grows the backdrop over the screen, shrinks the anchor away
 * and sends each container child to its point on the arc. close(true) reverses these animations
 * and dismisses after animDuration, while collapse restores the anchor and dismisses at once.
 */
package com.galbeto.multisite.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.module.photo.UploadPhotoButtons;
import com.galbeto.sdk.util.ViewUtils;

public class UploadPhotoDialog extends DialogFragment implements UploadPhotoButtons {
    DatingApplication application;

    /**
     * The arc runs from -270 to -90 degrees. With y pointing down, -270 is straight below the
     * anchor, -180 is to its left and -90 is straight above.
     */
    private int startAngle = -270;
    private int endAngle = -90;
    /**
     * Milliseconds, used by every animation and by the delayed dismiss in expand.
     */
    private int animDuration = 400;
    private float shownAlpha = 1f;
    private float shownScale = 1f;
    private float collapsedScale = 0f;
    private float anchorScale = 1f;
    private int anchorX = 0;
    private int anchorY = 0;
    private int childRotationStart = 0;
    private int expandedRotation = 180;
    private int closeRotation = 0;
    private int closeSpinRotation = 45;

    private View anchorView;
    private ViewGroup buttonContainer;

    private View.OnClickListener childClickListener = new AddPhotoOptionClickListener(this);

    private View.OnClickListener backgroundClickListener = new AddPhotoCloseClickListener(this);
    private View dummyView;
    private ImageView closeButton;
    private int scaleFactor;
    private Runnable dismissRunnable = new DismissRunnable(this);

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is fullscreen only from Lollipop on, matching positionAt, which subtracts the
        // status bar height only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        } else {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
        }
        application = (DatingApplication) getContext().getApplicationContext();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.section_upload_photo_buttons_bn, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        configureWindow();

    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated instance has no anchor, so it is dismissed rather than shown.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override public void onStart() {
        super.onStart();
        // A restored instance has no anchor and is already being dismissed.
        if (anchorView != null) {
            animateIn();
        }
    }

    private void animateIn() {
        // positionAt must run first because it sets anchorX and anchorY, to which fanOutChildren
        // adds its arc offsets.
        positionAt(anchorView);
        fanOutChildren();

        // The real anchor shrinks to 0 while the close button, laid over its bounds, takes its
        // place.
        anchorView.animate()
                .scaleX(collapsedScale)
                .scaleY(collapsedScale)
                .alpha(shownAlpha)
                .start();
    }

    private void bindViews(View view) {
        buttonContainer = (ViewGroup) view.findViewById(ViewIds.upload_buttons_root);
        view.setOnClickListener(backgroundClickListener);
        dummyView = view.findViewById(ViewIds.dummy);
        closeButton = (ImageView) view.findViewById(ViewIds.button_add_photo_close);
        closeButton.setOnClickListener(backgroundClickListener);
        // This runs before positionAt, so anchorX and anchorY are still 0. Children therefore
        // start at the origin, scaled to 0 and turned 180 degrees.
        resetChildren();
        bindChildClicks();
    }

    @Override public void showFrom(FragmentManager fragmentManager, View anchorView) {
        show(fragmentManager, getTag());
        // show commits asynchronously, so this anchor is set before onStart runs.
        this.anchorView = anchorView;
    }

    @Override public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override public void close(boolean expand) {
        if(expand) {
            expand();
        } else {
            collapse();
        }
    }

    private void positionAt(View anchor) {

        int anchorMargin;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        anchorX = location[0];
        // Below Lollipop, the close button's top margin drops the status bar height, while
        // dummyView always takes the raw window y.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anchorMargin = anchorY = location[1];
        } else {
            anchorY = location[1];
            anchorMargin = anchorY - ViewUtils.getStatusBarHeight(application);
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        lp.leftMargin = anchorX;
        lp.topMargin = anchorMargin;
        lp.width = anchor.getWidth();
        lp.height = anchor.getHeight();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) dummyView.getLayoutParams();
        lp2.leftMargin = anchorX;
        lp2.topMargin = anchorY;
        lp2.width = anchor.getWidth();
        lp2.height = anchor.getHeight();
        animateAnchor(true);
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BackPressDialog(this, getActivity(), getTheme());
    }

    private void animateAnchor(boolean in) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The factor is twice the longer screen side divided by the anchor's width, which
        // positionAt copied into closeButton's params. Scaled about its center, the backdrop then
        // reaches that side's length in every direction, covering the screen wherever the anchor
        // sits. For example, a 1920 px side and a 120 px anchor give 2 * 1920 / 120 = 32. A zero
        // anchor width throws.
        scaleFactor = 2 * (metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels) / closeButton.getLayoutParams().width;

        int start = in ? 1 : scaleFactor;
        int end = in ? scaleFactor : 1;
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start, end, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(animDuration);
        // fillAfter keeps the end scale, since a view animation leaves the view's own properties
        // unchanged.
        scaleAnimation.setFillAfter(true);
        dummyView.startAnimation(scaleAnimation);
    }

    private void bindChildClicks() {
        final int childCount = buttonContainer.getChildCount();
        for (int x = 0; x < childCount; x++) {
            View child = buttonContainer.getChildAt(x);
            child.setOnClickListener(childClickListener);
        }
    }

    private void resetChildren() {
        final int childCount = buttonContainer.getChildCount();
        for (int x = 0; x < childCount; x++) {
            View child = buttonContainer.getChildAt(x);
            child.setAlpha(shownAlpha);
            child.setRotation(expandedRotation);
            child.setScaleX(collapsedScale);
            child.setScaleY(collapsedScale);
            child.setTranslationX(anchorX);
            child.setTranslationY(anchorY);
        }
        closeButton.setRotation(expandedRotation);
        closeButton.setAlpha(shownAlpha);
    }

    private void fanOutChildren() {
        buttonContainer.setVisibility(View.VISIBLE);

        int radius = getResources().getDimensionPixelSize(DimenIds.BnProfile_UploadButtons_Radius);
        final int childCount = buttonContainer.getChildCount();

        // This is an integer split of the 180-degree sweep: 4 children give 180 / 3 = 60, so the
        // angles are -270, -210, -150 and -90. One child divides by zero, and a gap that does not
        // divide 180 evenly stops short of -90.
        int divider = Math.abs(startAngle - endAngle) / (childCount - 1);

        for (int i = 0; i < childCount; i++) {
            View child = buttonContainer.getChildAt(i);

            double itemAngleRadians = Math.toRadians(startAngle + i * divider);
            // At -210 degrees the offset is (-0.87r, 0.5r), which is left of the anchor and
            // slightly below it.
            float offsetX = (float) (radius * Math.cos(itemAngleRadians));
            float offsetY = (float) (radius * Math.sin(itemAngleRadians));
            animateChildView(child, anchorX + offsetX, anchorY + offsetY, shownScale, anchorScale, childRotationStart);

        }
        // The close button turns from 180 back to 0 at full size.
        animateChildView(closeButton, 0, 0, shownScale, anchorScale, closeRotation);
    }

    /**
     * This is the animated close. Children return to the anchor, shrink to 0 and turn back to 180
     * degrees; the backdrop shrinks, the anchor regrows, and the close button shrinks while
     * turning to 45 degrees.
     */
    public void expand() {
        final int childCount = buttonContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = buttonContainer.getChildAt(i);
            animateChildView(child, anchorX, anchorY, shownAlpha, collapsedScale, expandedRotation);
        }
        // The dismiss waits until the animations, which share this duration, have had their time.
        buttonContainer.postDelayed(dismissRunnable, animDuration);
        animateAnchor(false);
        anchorView.animate()
                .scaleX(anchorScale)
                .scaleY(anchorScale)
                .alpha(shownScale)
                .start();
        animateChildView(closeButton, 0, 0, shownAlpha, collapsedScale, closeSpinRotation);
    }

    public void collapse() {
        // Undoes animateIn's shrink of the anchor, which would otherwise stay invisible. It needs
        // the anchor set by showFrom.
        anchorView.setScaleX(anchorScale);
        anchorView.setScaleY(anchorScale);
        dismissAllowingStateLoss();
    }

    /**
     * The interpolator pulls back slightly, then overshoots the target before settling.
     */
    private void animateChildView(View child, float translationX, float translationY, float alpha, float scale, int rotation) {
        child.animate()
                .alpha(alpha)
                .translationX(translationX)
                .translationY(translationY)
                .rotation(rotation)
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(animDuration)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .start();
    }
}
