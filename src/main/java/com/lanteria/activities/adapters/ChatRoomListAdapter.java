/*
 * Backs a chat room's message list: an ArrayAdapter of ChatMessage that keeps only recent messages
 * and draws each one in one of six row layouts picked from the message class and sender. Text rows
 * show the sender's bold name, the body with smile images put in through ImageSpans, and the
 * sender's photo. Location rows show a marker image, and photo rows load a thumbnail and resize
 * when it arrives. Clickable views carry their ChatMessage in the tag, and the two click listeners
 * read that tag to call back into the owning ChatRoomActivity.
 */
package com.lanteria.activities.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.models.ChatMessage;
import com.lanteria.models.LocationChatMessage;
import com.lanteria.models.PhotoChatMessage;
import com.lanteria.models.User;

import java.util.List;

public class ChatRoomListAdapter extends ArrayAdapter<ChatMessage> {
	private final String TAG = "ChatRoomActivity";

	private ChatRoomActivity activity;
	
	private LayoutInflater layoutInflater;

	/**
	 * View type codes from getItemViewType; they must stay below COUNT_TYPES for ListView
	 * recycling.
	 */
	private final int TYPE_SELF = 0;
	private final int TYPE_MALE = 1;
	private final int TYPE_FEMALE = 2;
	private final int TYPE_COUPLE = 3;
	private final int TYPE_PHOTO_OTHER = 4;
	private final int TYPE_PHOTO_SELF = 5;
	private final int COUNT_TYPES = 6;
	private final int MAX_MESSAGE_COUNT = 100;
	
	/**
	 * Runs after an image is set on a photo switcher and asks for new bounds unless a request is
	 * already pending, so the row resizes to the loaded picture.
	 */
	private ProgressImageSwitcher.ImageSetCallback photoImageSetCallback = new ProgressImageSwitcher.ImageSetCallback() {
		@Override
		public void callback(ProgressImageSwitcher view, String uri) {
			// enforce redraw
			if (!view.isUpdateRequested()) {
				view.requestUpdateBounds();
			}
		};
	};

	private Drawable markerDrawable;
	/**
	 * Returns the same marker for any img source, so every image tag in location markup shows this
	 * drawable.
	 */
	private Html.ImageGetter markerImageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			return markerDrawable;
		}
	};

	private class ViewHolder {
		TextView messageTextView;
		ProgressImageSwitcher photoImageView;
	}
	
	private class PhotoViewHolder {
		
		View photoFrame;
		ProgressImageSwitcher photoImageSwitcher;
		ProgressImageSwitcher userPhotoImageView;

	}

	/**
	 * Dispatches by message class, taken from the clicked view's tag; a view whose tag is null
	 * does nothing.
	 */
	private View.OnClickListener messageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChatMessage chatMessage = (ChatMessage) v.getTag();
			Debug.logD(TAG, "messageClickListener: " + v + " " + chatMessage);
			if (chatMessage != null) {
				if(chatMessage instanceof PhotoChatMessage) {
					activity.onPhotoMesssageClick((PhotoChatMessage)chatMessage);
				}
				else if(chatMessage instanceof LocationChatMessage) {
					activity.onLocationMessageClick((LocationChatMessage)chatMessage);
				}
				else {
					activity.onUserMessageClick(chatMessage);
				}
			}

		}
	};
	
	/**
	 * Bound to sender photos; the tag set in getView or getPhotoView names the message whose
	 * sender was tapped.
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChatMessage chatMessage = (ChatMessage) v.getTag();
			if (chatMessage != null) {
				activity.onUserPhotoClick(chatMessage);
			}

		}
	};

	private Handler handler = new Handler();

	public ChatRoomListAdapter(ChatRoomActivity activity) {
		// No layout id is given to the base adapter since getView inflates every row itself.
		super(activity.getApplicationContext(), 0);
		layoutInflater = LayoutInflater.from(activity);
		this.activity = activity;
		markerDrawable = activity.getResources().getDrawable(R.drawable.marker_blue);
		// Bounds are set once here because a drawable with empty bounds draws nothing inside text.
		markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
	}
	
	
	@Override
	public void add(ChatMessage object) {
		// Drops the oldest message once more than 100 are held: at 101 one is removed and the new
		// one brings it back to 101, so the list never passes 101.
		if(getCount() > MAX_MESSAGE_COUNT)
			remove(getItem(0));
		super.add(object);
	}

	/**
	 * Releases the inflater and marker; no rows may be built after this.
	 */
	public void onDestroy() {
		layoutInflater = null;
		markerDrawable = null;
	}

	private void processText(TextView textView, String username, String body) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// offset shifts indexes found in body by the name prefix's length so spans land on the
		// body inside the builder; a prefix of length 5 and a smile at body index 3 give a span
		// starting at 8.
		int offset = 0;
		if (username != null) {
			// The name is HTML-encoded so markup in a username shows as text rather than being
			// parsed.
			Spanned nameSpanned = Html.fromHtml(String.format("<b>%s</b>: ", TextUtils.htmlEncode(username)));
			offset += nameSpanned.length();
			builder.append(nameSpanned);
		}
		builder.append(body);

		List<UserManager.SmileEntry> smiles = ComponentManager.getUserManager().getSmileRegistry();
		for (UserManager.SmileEntry entry : smiles) {
			int idx = body.indexOf(entry.key);
			while (idx >= 0) {
				ImageSpan is = new ImageSpan(activity, entry.valueId, ImageSpan.ALIGN_BASELINE);
				builder.setSpan(is, idx + offset, idx + offset + entry.key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Searching again from idx + 1 finds every occurrence, including ones overlapping
				// the previous match.
				idx = body.indexOf(entry.key, idx + 1);
			}
		}
		textView.setText(builder);
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = getItem(position);
		if(chatMessage instanceof PhotoChatMessage) {
			// A photo message without a user is the current user's own.
			return (chatMessage.user == null)? TYPE_PHOTO_SELF : TYPE_PHOTO_OTHER;
		}
		else {
			// Text from no user or from the current user uses the self layout; others split by
			// sex, and anyone neither male nor female gets the couple layout.
			if (chatMessage.user == null || chatMessage.user.equals(ComponentManager.getUserManager().getCurrentUser()))
				return TYPE_SELF;
			else if (chatMessage.user.isMale())
				return TYPE_MALE;
			else if (chatMessage.user.isFemale())
				return TYPE_FEMALE;
			else
				return TYPE_COUPLE;
		}
	}

	@Override
	public int getViewTypeCount() {
		return COUNT_TYPES;
	}
	
	private View getPhotoViewSelf(int position, View view) {
		
		PhotoViewHolder holder;

		if (view == null) {
			view = layoutInflater.inflate(R.layout.chat_message_photo_self, null);
			holder = new PhotoViewHolder();
			holder.photoImageSwitcher = (ProgressImageSwitcher) view.findViewById(R.id.chat_message_photo_image);
			holder.photoFrame = view.findViewById(R.id.chat_message_photo_image_frame);
			view.setTag(holder);
		} else {
			holder = (PhotoViewHolder) view.getTag();
		}

		PhotoChatMessage chatMessage = (PhotoChatMessage) getItem(position);
		
		Debug.logD(TAG, "PhotoMessage is loaded");
		holder.photoImageSwitcher.setImageSetCallback(photoImageSetCallback);
		Uri uri = Uri.parse(chatMessage.photoEntry.thumbnailUrl);
		Bitmap bitmap = ComponentManager.getResourceManager().requestImage(holder.photoImageSwitcher, uri);
		// The click handler is set only once a bitmap is returned; the bounds request and
		// notifyDataSetChanged then relayout the list, skipped when an update is already pending.
		if (bitmap != null) {
			
			holder.photoImageSwitcher.setOnClickListener(messageClickListener);
			Debug.logD(TAG, "Loaded bitmap: " + bitmap.getWidth() + " " + bitmap.getHeight());
			if (!holder.photoImageSwitcher.isUpdateRequested()) {
				holder.photoImageSwitcher.requestUpdateBounds();
				notifyDataSetChanged();
			}
		} else {
			holder.photoImageSwitcher.setOnClickListener(null);
			Debug.logW(TAG, "Loaded null photo from: " + uri);
		}
		
		holder.photoImageSwitcher.setTag(chatMessage);
		
		return view;
	}
	
	private View getPhotoView(int position, View view) {

		int viewType = getItemViewType(position);
		// Own photos use their own layout; only the other layout has userPhotoImageView, which is
		// why it is null-checked below.
		if(viewType == TYPE_PHOTO_SELF) 
			return getPhotoViewSelf(position, view);
		
		PhotoViewHolder holder;

		if (view == null) {
			view = layoutInflater.inflate(R.layout.chat_message_photo, null);
			holder = new PhotoViewHolder();
			holder.photoImageSwitcher = (ProgressImageSwitcher) view.findViewById(R.id.chat_message_photo_image);
			holder.userPhotoImageView = (ProgressImageSwitcher) view.findViewById(R.id.chat_message_photo_image_view);
			holder.userPhotoImageView.setOnClickListener(photoClickListener);
			holder.photoFrame = view.findViewById(R.id.chat_message_photo_image_frame);
			view.setTag(holder);
		} else {
			holder = (PhotoViewHolder) view.getTag();
		}

		PhotoChatMessage chatMessage = (PhotoChatMessage) getItem(position);
		
		// Unfinished messages show the loading state with no click handler, so a tap cannot open a
		// photo that has not arrived.
		if (!chatMessage.finished) {
			Debug.logD(TAG, "PhotoMessage is loading");
			holder.photoImageSwitcher.setCurrentStateLoading();
			holder.photoImageSwitcher.setOnClickListener(null);
			holder.photoImageSwitcher.updateBounds();
		} else {
			
			holder.photoImageSwitcher.setOnClickListener(messageClickListener);
			Debug.logD(TAG, "PhotoMessage is loaded");
			holder.photoImageSwitcher.setImageSetCallback(photoImageSetCallback);
			Uri uri = Uri.parse(chatMessage.photoEntry.thumbnailUrl);
			Bitmap bitmap = ComponentManager.getResourceManager().requestImage(holder.photoImageSwitcher, uri);

			if (!holder.photoImageSwitcher.isUpdateRequested()) {
				holder.photoImageSwitcher.requestUpdateBounds();
			}
			if (bitmap != null) {
				Debug.logD(TAG, "Loaded bitmap: " + bitmap.getWidth() + " " + bitmap.getHeight());
			} else {
				Debug.logW(TAG, "Loaded null photo from: " + uri);
			}
		}

		if (chatMessage.user != null) {
			// Bubble colour follows the sender: aqua for male, pink for female, purple otherwise.
			if (chatMessage.user.isMale()) {
				holder.photoImageSwitcher.setBackgroundResource(R.drawable.bubble_aqua);
			} else if (chatMessage.user.isFemale()) {
				holder.photoImageSwitcher.setBackgroundResource(R.drawable.bubble_pink);
			} else {
				holder.photoImageSwitcher.setBackgroundResource(R.drawable.bubble_purple);
			}
		}
		
		if(holder.userPhotoImageView != null) {
			holder.userPhotoImageView.setTag(chatMessage);
			ComponentManager.getResourceManager().requestImage(chatMessage.user, holder.userPhotoImageView);
		}
		
		holder.photoImageSwitcher.setTag(chatMessage);


		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		int viewType = getItemViewType(position);
		// Photo rows branch off before the text holder is touched since their tags hold
		// PhotoViewHolder.
		if(viewType == TYPE_PHOTO_OTHER || viewType == TYPE_PHOTO_SELF) 
			return getPhotoView(position, view);

		final ViewHolder holder;
		final ChatMessage chatMessage = getItem(position);
		final User sender = chatMessage.user;

		if (view == null) {
			holder = new ViewHolder();
			switch (viewType) {
			case TYPE_SELF:
				view = layoutInflater.inflate(R.layout.chat_message_self, null);
				break;
			case TYPE_MALE:
				view = layoutInflater.inflate(R.layout.chat_message_male, null);
				break;
			case TYPE_FEMALE:
				view = layoutInflater.inflate(R.layout.chat_message_female, null);
				break;
			case TYPE_COUPLE:
				view = layoutInflater.inflate(R.layout.chat_message_couple, null);
				Debug.logD(TAG, "getView: Couple " + sender);
				break;
			}
			// The self layout has no sender photo, so its holder keeps photoImageView null; later
			// code uses that null to tell self rows apart.
			if (viewType != TYPE_SELF) {
				holder.photoImageView = (ProgressImageSwitcher) view.findViewById(R.id.chat_message_photo_image_view);
				holder.photoImageView.setOnClickListener(photoClickListener);
			}
			holder.messageTextView = (TextView) view.findViewById(R.id.chat_message_body_text_view);
			holder.messageTextView.setOnClickListener(messageClickListener);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (holder.photoImageView != null) {
			holder.photoImageView.setTag(chatMessage);
			ComponentManager.getResourceManager().requestImage(sender, holder.photoImageView);
		}
		
		if(chatMessage instanceof LocationChatMessage) {
			// A location message shows only the marker image, resolved by markerImageGetter, and
			// not its body.
			Spanned spantext = Html.fromHtml(String.format("<img src=\"marker\"/> "), markerImageGetter, null);
			holder.messageTextView.setText(spantext);
			holder.messageTextView.setTag(chatMessage);
		}
		else {
			// Only rows with a sender photo get the name prefix and a clickable tag; self rows
			// show the bare body with a null tag, so messageClickListener ignores them.
			if (sender != null && holder.photoImageView != null) {
				processText(holder.messageTextView, sender.getName(), chatMessage.body);
				holder.messageTextView.setTag(chatMessage);
			} else {
				processText(holder.messageTextView, null, chatMessage.body);
				holder.messageTextView.setTag(null);
			}
		}

		return view;
	}

}
