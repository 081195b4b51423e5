package com.galbeto.sdk.ui.widget.emojismile;

import android.view.View;

class EmojiClickListener implements View.OnClickListener {
    final EmojiPagerAdapter adapter;
    final EmojiItem emoji;

    EmojiClickListener(EmojiPagerAdapter adapter, EmojiItem emoji) {
        this.adapter = adapter;
        this.emoji = emoji;
    }

    @Override
    public void onClick(View v) {
        adapter.editText.insertEmoji(emoji);
    }
}
