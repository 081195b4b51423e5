/*
 * Shows the photos of one Facebook album, whose id arrives in the ALBUM_ID extra, and lets the
 * user pick several for upload. Tapping a tile toggles it in selectedPhotos. The upload button
 * slides in when the first photo is selected and out when the last one is removed, and each tile's
 * highlight is redrawn from the list. Upload sends the whole selection while a progress dialog
 * shows. Success clears the selection and hides the button; failure shows an error dialog and
 * keeps the selection.
 */
package com.lanteria.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;
import java.util.Vector;

public class FacebookAlbumPhotosActivity extends BaseUserPhotosActivity {
	public static final String ALBUM_ID = "com.lanteria.ALBUM_ID";

	@SuppressWarnings("unused")
	private final String TAG = "FacebookAlbumPhotosActivity";

	/**
	 * Created fresh in loadPhotos, so the click listener and loadPhotoItem rely on loadPhotos
	 * having run first. Membership checks use UserPhotoEntry equality.
	 */
	private List<UserPhotoEntry> selectedPhotos;
	private Button uploadButton;
	private ProgressDialog uploadProgressDialog;

	private View.OnClickListener uploadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			upload(selectedPhotos);
		}
	};

	private OperationCallback uploadCallback = new OperationCallback() {
		@Override
		public void callback(ResultEntry result) {
			// The progress dialog is dismissed and cleared before either outcome is handled.
			if (uploadProgressDialog != null) {
				uploadProgressDialog.dismiss();
				uploadProgressDialog = null;
			}
			if (result.exception != null)
				Dialogs.showErrorDialog(FacebookAlbumPhotosActivity.this, result.exception, null);
			else {
				selectedPhotos.clear();
				gridView.invalidateViews();
				uploadButton.startAnimation(ComponentManager.getAnimationHelper().outToBottom());
				uploadButton.setVisibility(View.GONE);
				Dialogs.showDefaultDialog(
						FacebookAlbumPhotosActivity.this,
						R.string.dialog_upload_photo_title,
						R.string.dialog_upload_ok_message);				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		uploadButton = (Button) findViewById(R.id.photos_upload_button);
		uploadButton.setOnClickListener(uploadClickListener);
		gridView.setSelector(R.drawable.empty_selector);
	}

	@Override
	protected void loadPhotos() {
		selectedPhotos = new Vector<UserPhotoEntry>();
		String albumId = getIntent().getStringExtra(ALBUM_ID);
        ComponentManager.getNetworkManager().requestFacebookAlbumPhotos(albumId, photoCallback);
	}
	
	/**
	 * Limits the switch to the content state to the first non-empty batch; later batches only
	 * append.
	 */
	private boolean firstLoad = true;

	private OperationCallback<List<UserPhotoEntry>> photoCallback = new OperationCallback<List<UserPhotoEntry>>() {
		@Override
		public void callback(ResultEntry<List<UserPhotoEntry>> response) {
			if (response.exception != null) {
				if (response.exception != null) {
					showErrorText();
					return;
				}
			}

			// A null list shows the empty state. An empty list appends nothing and leaves the
			// current state as it is.
			if (response.item != null) {
				List<UserPhotoEntry> photos = response.item;
				if (firstLoad && photos.size() > 0) {
					visibilitySwitcher.setStateContent();
					firstLoad = false;
				}
				for (UserPhotoEntry photoEntry : photos)
					adapter.add(photoEntry);
				adapter.notifyDataSetChanged();
			}
			else {
				visibilitySwitcher.setStateEmpty();			
			}
		}
	};

	@Override
	protected AdapterView.OnItemClickListener getClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				UserPhotoEntry entry = adapter.getItem(position);
				// remove returns true when the entry was already selected, so the same tap
				// deselects it, and the button hides only when that empties the list. Adding shows
				// the button only when the list was empty before, so each animation runs once per
				// transition.
				if (selectedPhotos.remove(entry)) {
					if (selectedPhotos.size() == 0) {
						uploadButton.startAnimation(ComponentManager.getAnimationHelper().outToBottom());
						uploadButton.setVisibility(View.GONE);
					}
				}
				else {
					if (selectedPhotos.size() == 0) {
						uploadButton.startAnimation(ComponentManager.getAnimationHelper().inFromBottom());
						uploadButton.setVisibility(View.VISIBLE);
					}
					selectedPhotos.add(entry);
				}
				// Redraws the tiles so loadPhotoItem re-evaluates every highlight.
				gridView.invalidateViews();
			}
		};
	}

	private void upload(List<UserPhotoEntry> selectedPhotos) {
		// The request is sent first; the progress dialog then stays up until uploadCallback
		// dismisses it.
		ComponentManager.getNetworkManager().requestUploadFacebookPhotos(selectedPhotos, uploadCallback);
		uploadProgressDialog = new ProgressDialog(this);
		uploadProgressDialog.setTitle(R.string.dialog_upload_photo_title);
		uploadProgressDialog.setMessage(getResources().getString(R.string.dialog_please_wait));
		uploadProgressDialog.show();
	}

	@Override
	public int getPhotoItemLayoutId() {
		return R.layout.facebook_photo_item;
	}

	@Override
	public View loadPhotoItem(int position, View itemView) {
		UserPhotoEntry entry = (UserPhotoEntry) gridView.getAdapter().getItem(position);
		ProgressImageSwitcher imageSwitcher = (ProgressImageSwitcher) itemView.findViewById(R.id.progress_image_switcher);
		ImageView selectedItemBackground = (ImageView) itemView.findViewById(R.id.selected_item_background_image_view);
		// The highlight overlay is shown or hidden on every bind, because item views may be reused
		// for other positions.
		if (selectedPhotos.contains(entry)) {
			selectedItemBackground.setVisibility(View.VISIBLE);
		}
		else {
			selectedItemBackground.setVisibility(View.GONE);
		}
		ComponentManager.getResourceManager().requestImage(entry.thumbnailUrl, imageSwitcher);
		return itemView;
	}
}
