package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner in a private chat that invites the user to upgrade to send photos; its content comes from
 * the layout.
 */
public class UpToSendPhotoBanner extends FrameLayout {

    public UpToSendPhotoBanner(Context context) {
        super(context);
    }

    public UpToSendPhotoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
