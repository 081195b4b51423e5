/*
 * Shows a chat video message: the layout is inflated into this RelativeLayout, its MP4VideoView is
 * looked up, and the view listens on the application's event bus only between attach and detach.
 * setMediaUrl records which URL this view stands for. Each ChatEvent whose media URL equals that
 * URL makes the view hand the event's video URI to the video view, together with a fresh
 * VideoStateListener.
 */
package com.galbeto.multisite.ui.widget.mp4;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.events.ChatEvent;

public class ChatMP4MsgView extends RelativeLayout {

	MP4VideoView	videoView;
	private String	mediaUrl;

	public ChatMP4MsgView(Context context) {
		super(context);
		inflate(context, getLayoutResId(), this);
		bindViews();
	}

	public ChatMP4MsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// There is no bindViews call here because, when this view is inflated from XML, the
		// framework later calls onFinishInflate, and that method does the binding.
		inflate(context, getLayoutResId(), this);
	}

	private int getLayoutResId() {
		return LayoutResources.chat_mp4_msg_layout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		bindViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// receive events while attached
		getApp().getEventBus().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getApp().getEventBus().unregister(this);
		super.onDetachedFromWindow();
	}

	private DatingApplicationMS getApp() {
		return (DatingApplicationMS) getContext().getApplicationContext();
	}

	private void bindViews() {
		videoView = (MP4VideoView) findViewById(ViewIds.video_view);
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
		// A null URL keeps the current visibility and makes onEvent ignore every event.
		if (mediaUrl != null) {
			setVisibility(VISIBLE);
		}
	}

	// Called by the event bus; plays the video when the event belongs to this view's URL.
	public void onEvent(ChatEvent event) {
		if (mediaUrl != null && mediaUrl.equals(event.getMediaUrl())) {
			playVideo(event.getVideoUri());
		}
	}

	private void playVideo(Uri path) {
		videoView.setVideoUri(path);
		videoView.setVideoListener(new VideoStateListener(this));
	}
}
