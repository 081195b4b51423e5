package com.galbeto.sdk.ui.widget.sticker;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.galbeto.sdk.ui.widget.emojismile.EmojiEditText;
import com.galbeto.sdk.ui.widget.emojismile.EmojiPagerAdapter;

/**
 * Pages of smileys (rows x columns per page) that type into the given input. While disabled the
 * pages do not react to touches.
 */
public class StickerPager extends ViewPager {

    private boolean stickersEnabled = true;

    public StickerPager(Activity activity, EmojiEditText editText, int rows, int columns) {
        super(activity);
        setAdapter(new EmojiPagerAdapter(activity, editText, rows, columns));
    }

    public void setStickersEnabled(boolean enabled) {
        stickersEnabled = enabled;
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
        // Swallows every touch while disabled, so no smiley can be picked.
        return !stickersEnabled || super.onInterceptTouchEvent(event);
    }
}
