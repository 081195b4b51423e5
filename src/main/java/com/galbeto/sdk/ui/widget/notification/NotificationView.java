package com.galbeto.sdk.ui.widget.notification;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.sdk.model.NotificationData;

/**
 * In-app notification banner: title over body. show slides it in from the top and hide slides it
 * back out; the animation listener hears about both.
 */
public class NotificationView extends LinearLayout {

    private static final long ANIMATION_DURATION = 300;

    protected final TextView titleView;
    protected final TextView bodyView;
    private Animation.AnimationListener animationListener;

    public NotificationView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        bodyView = new TextView(context);
        addView(titleView);
        addView(bodyView);
    }

    public void bind(NotificationData data) {
        titleView.setText(data.getTitle());
        bodyView.setText(data.getBody());
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation(createAnimation(-1f, 0f));
    }

    public void hide() {
        Animation animation = createAnimation(0f, -1f);
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(animationListener);
        return animation;
    }
}
