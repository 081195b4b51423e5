package com.galbeto.sdk.ui.widget.emojismile;

/**
 * A smiley: the text code typed in messages and the drawable shown for it.
 */
public class EmojiItem {

    private final String text;
    private final int resId;

    public EmojiItem(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }
}
