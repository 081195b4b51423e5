/*
 * Full-size overlay that sends any tap on its content to the photo-upload screen. init gives the
 * layer match-parent layout params, inflates it and attaches one shared click listener to every
 * descendant view. onMotivationClicked asks the fragment mediator to show photo upload, and hide
 * removes the layer with GONE.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.sdk.DatingApplication;

public class PhotoUploadMotivationLayer extends RelativeLayout {
	private DatingApplication app;

	public PhotoUploadMotivationLayer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		inflate(getContext(), LayoutResources.photo_upload_motivation_layer, this);
		app = (DatingApplication) context.getApplicationContext();
		// clickListener is already set at this point, because field initializers run before the
		// constructor body.
		setClickListenersRecursive(this);
	}

	private void setClickListenersRecursive(ViewGroup viewGroup) {
		// Depth-first: each child gets the listener and then its own children do, so nested views
		// at any depth are covered; the layer itself gets no listener.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childView = viewGroup.getChildAt(i);
			setClickListener(childView);

			if (childView instanceof ViewGroup) {
				setClickListenersRecursive((ViewGroup) childView);
			}
		}
	}

	private void setClickListener(View view) {
		view.setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new MotivationLayerClickListener(this);

	final void onMotivationClicked() {
		app.getFragmentMediator().showPhotoUpload(true);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

}
