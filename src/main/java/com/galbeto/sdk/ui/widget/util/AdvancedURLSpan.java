package com.galbeto.sdk.ui.widget.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Link span with its own color and a choice of underline.
 */
public class AdvancedURLSpan extends URLSpan {

    private final boolean underline;
    private final int color;

    public AdvancedURLSpan(String url, boolean underline, int color) {
        super(url);
        this.underline = underline;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
