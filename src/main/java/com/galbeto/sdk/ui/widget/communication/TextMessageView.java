/*
 * Binds a plain text chat message: it blurs the body and time text while the message is
 * highlighted, then chooses how links in the body react to taps. Links use the cross-app movement
 * method only when the resource flag enables it and the message type is CROSS_IMB; every other
 * message uses the private-chat one. Both movement methods are built once in the constructor and
 * reused on each bind.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.util.linkMovementMethods.CrossImbLinkMovementMethod;
import com.galbeto.sdk.util.linkMovementMethods.PrivateChatLinkMovementMethod;

import tn.network.core.models.data.chatrooms.MailType;

public class TextMessageView extends BaseMessageView {
    private PrivateChatLinkMovementMethod privateChatMovement;
    private CrossImbLinkMovementMethod crossImbMovement;

    public TextMessageView(Context context, boolean isSelf) {
        super(context, isSelf);
        initMovementMethods();
    }

    private void initMovementMethods() {
        privateChatMovement = new PrivateChatLinkMovementMethod(getContext());
        crossImbMovement = new CrossImbLinkMovementMethod(getContext());
    }

    @Override
    public void bindMessage(ChatItem message) {
        // Blur is applied before the base bind, using the flag stored by setHighlighted before
        // this call.
        setBlur(highlighted, bodyView, timeView);
        super.bindMessage(message);

        boolean crossImbSupported = app.getResources().getBoolean(ResourceIds.install_applications_from_imb_enabled);

        MailMessage mailMessage = (MailMessage) message.getMessage();

        if (crossImbSupported && MailType.CROSS_IMB.equals(mailMessage.getType())) {
            bodyView.setMovementMethod(crossImbMovement);
        } else {
            bodyView.setMovementMethod(privateChatMovement);
        }
    }

    private void setBlur(boolean isActive, TextView ... views) {
        for (TextView textView : views) {
            if (isActive) {
                // BlurMaskFilter is not drawn with hardware acceleration, so the view switches to
                // a software layer first. The radius is a third of the text size, for example 42
                // px text gives a 14 px blur.
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                float size = textView.getTextSize() / 3;
                BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
                textView.getPaint().setMaskFilter(filter);
            } else {
                // Removing the filter leaves the software layer type in place.
                textView.getPaint().setMaskFilter(null);
            }
        }
    }

    @Override
    protected String getBodyText(ChatItem message) {
        return ((MailMessage)message.getMessage()).getBody();
    }

    @Override
    protected void updateReadStatus(ChatItem message) {
        super.updateReadStatus(message);
        if (isSelf) {
            if (app.getUserManager().getCurrentProfile().isPaid()) {
                int iconRes = message.getMessage().isUnread() ?
                        Drawable2.ic_message_sent : Drawable2.ic_message_read;
                Drawable readIcon = getResources().getDrawable(iconRes);
                timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, readIcon, null);
            }
        }
    }

    public void setHighlighted(boolean highlighted) {
        // Only incoming messages can be highlighted; the value takes effect at the next
        // bindMessage.
        boolean needHighlight = !isSelf && highlighted;
        this.highlighted = needHighlight;
    }

    @Override
    protected void hideExtra(ChatItem message) {
        super.hideExtra(message);
        // extraView can be null, hence the check before hiding it.
        if (extraView != null) {
            extraView.setVisibility(GONE);
        }
    }
}
