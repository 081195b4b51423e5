package com.galbeto.sdk.ui.widget.communication;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.ui.communications.ChatItem;

import java.util.Date;

import tn.network.core.models.data.profile.Profile;

/**
 * One chat row. The layout is chosen once, in the constructor, by isSelf: own messages use
 * getSelfLayoutId, incoming ones getLayoutId. setupViews finds the common views, then initViews
 * lets subclasses find their own.
 */
public abstract class BaseMessageView extends FrameLayout {

    protected final boolean isSelf;
    protected final DatingApplication app;

    protected ChatMessageUserAvatar messageDecorator;
    protected View messageRoot;
    protected TextView timeView;
    protected TextView bodyView;
    protected View extraView;

    /**
     * Set by subclasses that can highlight a message; read when the message is bound.
     */
    protected boolean highlighted;

    public BaseMessageView(Context context, boolean isSelf) {
        super(context);
        this.isSelf = isSelf;
        this.app = (DatingApplication) context.getApplicationContext();
        inflate(context, isSelf ? getSelfLayoutId() : getLayoutId(), this);
        setupViews();
        initViews();
    }

    protected int getLayoutId() {
        return LayoutIds.list_item_communications_message;
    }

    protected int getSelfLayoutId() {
        return LayoutIds.list_item_communications_message_self;
    }

    protected void setupViews() {
        messageRoot = findViewById(ViewIds.chat_message_root);
        messageDecorator = (ChatMessageUserAvatar) findViewById(ViewIds.chat_message_author);
        timeView = (TextView) findViewById(ViewIds.chat_message_time);
        bodyView = (TextView) findViewById(ViewIds.chat_message_body_text_view);
    }

    protected void initViews() {
        initExtraViews();
    }

    protected void initExtraViews() {
        extraView = findViewById(ViewIds.chat_message_photo_image_view);
    }

    /**
     * Called for every bind, so each step overwrites what an earlier message left in a recycled
     * row.
     */
    public void bindMessage(ChatItem message) {
        Profile user = message.getProfile();
        // The author keeps its previous user when this one is missing or not yet initialised.
        if (messageDecorator != null && user != null && user.isInited()) {
            messageDecorator.setUser(user);
        }
        if (bodyView != null) {
            // Emoji codes in the text show as their images.
            Spannable body = new SpannableString(getBodyText(message));
            app.getEmojiImageLoader().applyEmojis(getContext(), body);
            bodyView.setText(body);
        }
        bindTime(message);
        bindExtras(message);
        bindSticker(message);
        updateReadStatus(message);
    }

    protected String getBodyText(ChatItem message) {
        return message.getMessage().getBody();
    }

    protected void bindTime(ChatItem message) {
        if (timeView != null) {
            timeView.setText(formatTime(message.getMessage().getTime()));
        }
    }

    protected String formatTime(long time) {
        return DateFormat.getTimeFormat(getContext()).format(new Date(time));
    }

    protected void bindExtras(ChatItem message) {
        hideExtra(message);
    }

    protected void hideExtra(ChatItem message) {
    }

    /**
     * Sticker rows load their sticker here; other rows have nothing to do.
     */
    public void bindSticker(ChatItem message) {
    }

    /**
     * Clears the read icon; rows that show read status set it again after calling this.
     */
    protected void updateReadStatus(ChatItem message) {
        if (timeView != null) {
            timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    protected void onRecycle() {
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * The action is a tap on the author's avatar.
     */
    public void setActionClickListener(OnClickListener listener) {
        if (messageDecorator != null) {
            messageDecorator.setOnClickListener(listener);
        }
    }

    public void setAnimationsEnabled(boolean enabled) {
        setLayoutTransition(enabled ? new LayoutTransition() : null);
    }
}
