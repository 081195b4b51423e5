package com.lanteria.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;

/**
 * Full-size photo frame: shows PHOTO_URL_ARRAY[PHOTO_INDEX] with previous/next buttons and a
 * "n / count" counter. CONTENT_TYPE 1 means the entries are URIs (content URIs of received chat
 * photos, or URLs); otherwise they are photo URLs. Opened by ActivityManager.viewPhoto*, which
 * applies the payment check of this premium frame.
 */
public class ViewPhotoActivity extends LocalizableActivity {

	public static final String KEY_PHOTO_URL_ARRAY = "PHOTO_URL_ARRAY";
	public static final String KEY_PHOTO_INDEX = "PHOTO_INDEX";
	public static final String KEY_CONTENT_TYPE = "CONTENT_TYPE";
	public static final int CONTENT_TYPE_URI = 1;

	private String[] photoUrls;
	private int index;
	private boolean uriContent;

	private ProgressImageSwitcher imageSwitcher;
	private TextView counterTextView;
	private Button prevButton;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		photoUrls = getIntent().getStringArrayExtra(KEY_PHOTO_URL_ARRAY);
		if (photoUrls == null) {
			photoUrls = new String[0];
		}
		index = getIntent().getIntExtra(KEY_PHOTO_INDEX, 0);
		uriContent = getIntent().getIntExtra(KEY_CONTENT_TYPE, 0) == CONTENT_TYPE_URI;

		FrameLayout root = new FrameLayout(this);
		imageSwitcher = new ProgressImageSwitcher(this);
		root.addView(imageSwitcher, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		prevButton = new Button(this);
		prevButton.setText("<");
		counterTextView = new TextView(this);
		counterTextView.setGravity(Gravity.CENTER);
		nextButton = new Button(this);
		nextButton.setText(">");
		bar.addView(prevButton);
		bar.addView(counterTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(nextButton);
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPhoto(index - 1);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPhoto(index + 1);
			}
		});

		showPhoto(index);
	}

	private void showPhoto(int newIndex) {
		if (photoUrls.length == 0) {
			counterTextView.setText("");
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			return;
		}
		index = Math.max(0, Math.min(newIndex, photoUrls.length - 1));
		prevButton.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(index < photoUrls.length - 1 ? View.VISIBLE : View.INVISIBLE);
		counterTextView.setText((index + 1) + " / " + photoUrls.length);
		if (uriContent) {
			ComponentManager.getResourceManager().requestImage(imageSwitcher, Uri.parse(photoUrls[index]));
		} else {
			ComponentManager.getResourceManager().requestImage(imageSwitcher, photoUrls[index]);
		}
	}
}
