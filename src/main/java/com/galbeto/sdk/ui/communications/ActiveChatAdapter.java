/*
 * Supplies chat rows to a RecyclerView. Each ChatItem maps to a ChatRowType: the user's own
 * message or someone else's. The enum's ordinal is the view type, and onCreateViewHolder turns it
 * back into the enum to build a BaseMessageView through the application's item factory. Listeners
 * and the animation flag held here are handed to each view when it is created, so a later setter
 * call does not reach views that already exist. On bind, the message is bound and the scroll
 * listener is told when row 0 is bound. The bind listener is told of each item, and the show
 * animation plays for any row past the furthest one animated so far.
 */
package com.galbeto.sdk.ui.communications;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galbeto.sdk.AnimIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.binding.ChatScrollListener;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.ui.widget.communication.BaseMessageView;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Adapter for chat message rows. View types are ChatRowType ordinals, and onCreateViewHolder
 * turns them back into the enum through values().
 */
public class ActiveChatAdapter  extends RecyclerView.Adapter {

	private final int viewTypeBase = 0;
    protected List<ChatItem> items = new ArrayList<>();
	protected DatingApplication application;
	protected final BaseUserManager manager;
	private View.OnClickListener clickListener;
    private View.OnClickListener actionClickListener;
    private ChatScrollListener scrollListener;
    private ChatBindListener bindListener;
    private boolean animationsEnabled;
    /**
     * Highest position that has played the show animation. It starts at -1 so that row 0 animates
     * on its first bind, and it only ever grows here.
     */
    private int lastAnimatedPosition = -1;


	public ActiveChatAdapter(Context context) {
		// The application context is cast to DatingApplication, so hosting this adapter in any
		// other application throws ClassCastException.
		application = (DatingApplication) context.getApplicationContext();		
		manager = application.getUserManager();
	}

    public ChatItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row keeps its id only while nothing is inserted or removed
        // before it.
        return position;
    }

	/**
	 * Final so that subclasses pick view types by overriding resolveViewType; the ordinal returned
	 * here must match the ChatRowType that onCreateViewHolder rebuilds.
	 */
	@Override
	public final int getItemViewType(int position) {
		return resolveViewType(position).ordinal();
	}

	protected ChatRowType resolveViewType(int position) {
		ChatItem item = getItem(position);
		
		Profile sender = item.getProfile();
		// A null sender counts as someone else's message and gives DEFAULT.
		boolean self   = sender != null && manager.isSelfProfile(sender);
		
		return self ? ChatRowType.DEFAULT_SELF : ChatRowType.DEFAULT;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

    public void setActionClickListener(View.OnClickListener listener) {
        actionClickListener = listener;
    }
    
    protected boolean isAnimationsEnabled() {
		return animationsEnabled;
	}
    
    public void setItems(List<ChatItem> newItems) {
        // Only the reference is swapped and no observer is notified, so callers follow this with a
        // notify call for the RecyclerView to see the new rows.
        items = newItems;
    }
    
    public void setScrollListener(ChatScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setBindListener(ChatBindListener bindListener) {
        this.bindListener = bindListener;
    }
    
    public void setAnimationsEnabled(boolean enabled) {
        animationsEnabled = enabled;		
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inverse of getItemViewType: ordinal 2 maps back to values()[2], so view types must come
		// from getItemViewType or the index can fall outside the array.
		ChatRowType type = ChatRowType.values()[viewType];
		return createViewHolder(parent, type);
	}

	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, ChatRowType viewType) {
        BaseMessageView itemView = createItemView(viewType);
        // Full width, with the height wrapped to the message content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Listeners and the animation flag are copied into the view now, so a view created before
        // a later setter call keeps the older values.
        itemView.setClickListener(clickListener);
        itemView.setActionClickListener(actionClickListener);
		itemView.setAnimationsEnabled(isAnimationsEnabled());

        return new ChatViewHolder(this, itemView);
	}

	protected BaseMessageView createItemView(ChatRowType viewType) {
        boolean self = viewType == ChatRowType.DEFAULT_SELF;
		return application.getItemFactory().createChatMessageView(self);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		BaseMessageView itemView = (BaseMessageView) viewHolder.itemView;
		ChatItem item = getItem(position);
		itemView.bindMessage(item);

        // Only binding row 0 triggers the scroll callback, and subclasses can gate it by
        // overriding notifyScrollListener.
        if (position == 0 && scrollListener != null) {
            notifyScrollListener();
        }

        if (bindListener != null) {
            bindListener.onItemBound(item);
        }

        // Animate each position only the first time it is shown
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // Once row 5 has animated, scrolling back to rows 0 to 5 plays nothing, because
            // position > lastAnimatedPosition fails for each of them.
            Animation animation = AnimationUtils.loadAnimation(application, AnimIds.show_chat_message);
            viewHolder.itemView.startAnimation(animation);
        }
	}

	protected void notifyScrollListener() {
		// Reached only when scrollListener is non-null, since onBindViewHolder checks that before
		// calling.
		scrollListener.onScroll();
	}

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears alpha, translation and any running animation, such as a show animation cut short,
        // so a recycled view is not reused faded or shifted.
        resetView(holder);
    }

    private void resetView(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1);
        holder.itemView.setTranslationX(0);
        holder.itemView.clearAnimation();
    }
}
