/*
 * Shows one of three views, empty, progress or content, and sets the other two to GONE so they
 * take no space.
 */
package com.lanteria.activities.views;

import android.view.View;

public class VisibilitySwitcher {
	private View emptyView;
	private View progressView;
	private View contentView;

	public VisibilitySwitcher(View emptyView, View progressView,
			View contentView) {
		this.emptyView = emptyView;
		this.progressView = progressView;
		this.contentView = contentView;
	}

	/**
	 * This state needs a non-null emptyView. The progress and content states skip emptyView when
	 * it is null, but need the other two views in every state.
	 */
	public void setStateEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
	}

	public void setStateProgress() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		progressView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	public void setStateContent() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		progressView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}
}
