/*
 * Adds image, sticker and GIF rows to the chat adapter. resolveViewType checks for an image first
 * (only when enabled in resources), then a sticker, then a GIF tag in the body, and otherwise
 * falls back to the own/other text types. createItemView builds the matching view through the item
 * factory. onBindViewHolder adds the highlight state to incoming text rows and a reported, blocked
 * or refreshed state to incoming image rows. The highlight and image-loading setters rebind all
 * rows, while requestScroll arms a one-shot flag so the scroll listener fires on the next bind of
 * row 0.
 */
package com.galbeto.sdk.ui.communications;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.widget.communication.BaseMessageView;
import com.galbeto.sdk.ui.widget.communication.ChatImageClickListener;
import com.galbeto.sdk.ui.widget.communication.SentPhotoView;
import com.galbeto.sdk.ui.widget.communication.StickerMessageView;
import com.galbeto.sdk.ui.widget.communication.TextMessageView;

import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

public class PrivateChatAdapter extends ActiveChatAdapter {

	private boolean loadImages;
	private boolean pauseImages;
	private boolean resetImages;
	private ChatImageClickListener imageClickListener;
	private boolean pendingScroll;
    private boolean highlighted;
    private final String gifTag = "[GIF:";
	
	public PrivateChatAdapter(Context context) {
		super(context);
	}

	@Override
	protected ChatRowType resolveViewType(int position) {
		ChatItem item = getItem(position);
		// Every item in this adapter must hold a MailMessage, or this cast throws.
		MailType msgType = ((MailMessage) item.getMessage()).getType();
		Profile sender = getItem(position).getProfile();
		boolean self = sender != null && manager.isSelfProfile(sender);
		// An image row needs both the resource flag and the IMB_IMAGE type; with the flag off, an
		// image message falls through to the sticker, GIF and text checks.
		boolean showImage = application.getResources().getBoolean(ResourceIds.photo_chat_enabled) && msgType == MailType.IMB_IMAGE;
		boolean stickerImage = msgType == MailType.STICKER;

		if(showImage){
			return self ? ChatRowType.IMAGE_SELF : ChatRowType.IMAGE;
		}else if(stickerImage){
			return self ? ChatRowType.STICKER_SELF : ChatRowType.STICKER;

		}else if(isGif(item)){
			return self ? ChatRowType.MP4_SELF : ChatRowType.MP4;

		}

		return super.resolveViewType(position);
	}

	private boolean isGif(ChatItem item) {
		// The tag may appear anywhere in the body, so "hi [GIF:x]" counts as a GIF.
		return ((MailMessage)item.getMessage()).getBody().contains(gifTag);
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Incoming text rows (DEFAULT) get the highlight state before the base bind runs, so their
        // view must be a TextMessageView; own text rows are left as they are.
        if (resolveViewType(position) == ChatRowType.DEFAULT) {
            ((TextMessageView) holder.itemView).setHighlighted(highlighted);
        }
        super.onBindViewHolder(holder, position);
        // Only incoming image rows are handled here. resetImages wins over pauseImages, which wins
        // over loadImages, and with all three false the view stays as bound.
        if (resolveViewType(position) == ChatRowType.IMAGE) {
            SentPhotoView view = (SentPhotoView) holder.itemView;
            if (resetImages) {
                view.showReported();
            } else if (pauseImages) {
                view.showBlocked();
            } else if (loadImages) {
                view.refresh();
            }
        }
    }

    public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// Rebinds every row so that visible text rows pick up the new state.
		notifyDataSetChanged();
		
	}

	@Override
	protected BaseMessageView createItemView(ChatRowType type) {
		BaseMessageView itemView;
		switch (type) {
			case IMAGE_SELF:
			case IMAGE:
				boolean self = type == ChatRowType.IMAGE_SELF;
				SentPhotoView photoView = (SentPhotoView) application.getItemFactory().createPhotoMessageView(self);
				itemView = photoView;
				// The image listener is read at creation time, so setImageClickListener must come
				// before any image view is built.
				photoView.setPhotoActions(imageClickListener);
				break;

			case STICKER_SELF:
			case STICKER:
				self = type == ChatRowType.STICKER_SELF;
				itemView = (StickerMessageView) application.getItemFactory().createStickerMessageView(self);
				break;

			case MP4_SELF:
			case MP4:
				itemView = createMp4View(type);
				break;

			default:
				// Text types take the base path through the item factory.
				itemView = super.createItemView(type);
		}
		return itemView;
	}

	private BaseMessageView createMp4View(ChatRowType type) {
		boolean self = type == ChatRowType.MP4_SELF;
		return application.getItemFactory().createMp4MessageView(self);
	}

	public void setImageClickListener(ChatImageClickListener listener) {
		imageClickListener = listener;
	}
	
	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
		// Rebinds all rows so that incoming image rows re-run the reset/pause/load check.
		notifyDataSetChanged();
	}

	@Override
	protected void notifyScrollListener() {
		// Clearing the flag before the callback makes each requestScroll produce at most one
		// scroll.
		if (pendingScroll) {
			pendingScroll = false;
			super.notifyScrollListener();
		}

	}

	public void requestScroll() {
		// The scroll itself happens on the next bind of position 0, not here.
		pendingScroll = true;
		
	}
}
