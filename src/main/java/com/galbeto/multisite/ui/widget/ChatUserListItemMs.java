/*
 * Chat list row that adds an unread-message badge to the base chat item. bindName and
 * hasUnreadIncomingMail both take the count of unread mail from the profile's user out of the mail
 * cache. bind also keeps the bound chat as the view's tag.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.manager.MailCacheManager;
import com.galbeto.multisite.ui.widget.communication.ChatUserListItem;
import com.galbeto.sdk.ui.communications.CommunicationsChat;

import tn.network.core.models.data.profile.Profile;

public class ChatUserListItemMs extends ChatUserListItem {

    private OnClickListener clickListener = new ChatUserListItemClickListener(this);

    public ChatUserListItemMs(Context context) {
        super(context);
    }

    public ChatUserListItemMs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // init runs from the super constructor, before the field initializers of this class.
        clickListener = new ChatUserListItemClickListener(this);
        setOnClickListener(clickListener);
    }

    @Override
    public void bind(CommunicationsChat chat, Profile profile) {
        super.bind(chat, profile);
        // Sets the tag after super.bind, replacing any earlier tag, so the tag always holds the
        // chat bound last.
        setTag(chat);
    }

    @Override
    protected void bindName(Profile profile) {
        super.bindName(profile);
        // The badge shows at most 99 unread messages
        int count = Math.min(((MailCacheManager) app.getMailManager()).countUnreadFrom(profile.getId()), 99);

        // The cast needs newMessageIndicator to be a TextView; any other view type throws
        // ClassCastException here.
        TextView textview = (TextView) newMessageIndicator;
        // Example: 150 unread gives count 99 and the badge reads "99"; 0 unread sets GONE, so the
        // badge also takes no layout space.
        if (count > 0) {
            textview.setText(String.valueOf(count));
            textview.setVisibility(View.VISIBLE);
        } else {
            textview.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasUnreadIncomingMail(Profile profile) {
        // Queries the mail cache again instead of reusing the count from bindName; any positive
        // count means unread mail.
        return ((MailCacheManager) app.getMailManager()).countUnreadFrom(profile.getId()) > 0;
    }
}
