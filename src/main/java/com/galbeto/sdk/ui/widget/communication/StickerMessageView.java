/*
 * Shows a chat sticker instead of text, reusing TextMessageView's bubble and read-status handling
 * but rendering an empty body. The message body holds a sticker code, which StickersManager turns
 * into an image URL and a scale for the StickerView.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.manager.StickersManager;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.widget.sticker.StickerView;
import com.squareup.picasso.Picasso;

public class StickerMessageView extends TextMessageView {

    private StickerView stickerView;

    public StickerMessageView(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected int getSelfLayoutId() {
        return LayoutIds.list_item_communications_message_sticker_self;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.list_item_communications_message_sticker;
    }

    @Override
    protected String getBodyText(ChatItem message) {
        // The body is a sticker code, not text to display, so the text view gets an empty string.
        return "";
    }

    @Override
    protected void initViews() {
        super.initViews();
        stickerView = (StickerView) findViewById(ViewIds.sticker);
    }

    @Override
    public void bindSticker(ChatItem message) {
        // The decorator's user is set only when the profile is present and initialised.
        if (message.getProfile() != null && message.getProfile().isInited()) {
            messageDecorator.setUser(message.getProfile());
        }
        loadSticker(message);
        updateReadStatus(message);
    }

    @Override
    protected void onRecycle() {

    }
    
    private void loadSticker(ChatItem message) {
        StickerMailMessage mm = (StickerMailMessage) message.getMessage();
        String code = mm.getBody();
        StickersManager stickerManager = app.getStickersManager();
        String url = stickerManager.getUrl(code);

        // The scale is applied only when the code resolves to a URL; Picasso is still asked to
        // load the URL when it is null.
        if (url != null) {
            float scale = stickerManager.getScale(code);
            stickerView.setScale(scale);
        }

        Picasso.with(getContext()).load(url).fit().centerInside().into(stickerView);
    }
}
