/*
 * Marks the photo message as opened when its tap-to-open button is clicked, saves it through the
 * mail manager and notifies the pager adapter, whose pages are then rebuilt without the layer.
 */
package com.galbeto.multisite.ui.chat;

import android.view.View;

import com.galbeto.sdk.model.ImageMailMessage;

class TapToOpenListener implements View.OnClickListener {
    final ImageMailMessage message;
    final ChatPhotoPagerAdapter adapter;

    TapToOpenListener(ChatPhotoPagerAdapter adapter, ImageMailMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        message.setSentPhotoOpened(true);
        adapter.chatPhotoFragment.getApp().getMailManager().saveMessage(message);
        adapter.notifyDataSetChanged();
    }
}
