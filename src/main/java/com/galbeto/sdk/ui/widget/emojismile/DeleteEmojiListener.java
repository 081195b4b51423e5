package com.galbeto.sdk.ui.widget.emojismile;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes like the keyboard's backspace key: the character, or emoji, before the cursor.
 */
class DeleteEmojiListener implements View.OnClickListener {
    final EmojiPagerAdapter adapter;

    DeleteEmojiListener(EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        adapter.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
