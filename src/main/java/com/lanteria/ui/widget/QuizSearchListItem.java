/*
 * Extends the single-photo search list item with a quiz matching-percent view. initViews looks
 * that view up after the parent has built its views, and onProfile hands each bound profile to it
 * after the parent's own binding.
 */
package com.lanteria.ui.widget;

import android.content.Context;

import com.lanteria.R;
import com.galbeto.multisite.module.search.list.SearchListItemSinglePhoto;
import com.galbeto.multisite.quiz.QuizMatchingPercentView;

import tn.network.core.models.data.profile.Profile;

public class QuizSearchListItem extends SearchListItemSinglePhoto {

	public QuizSearchListItem(Context context) {
		super(context);
	}

	private QuizMatchingPercentView matchingPercentView;


	@Override
	protected void initViews() {
		super.initViews();
		// Requires the item layout to contain the matching_percent view; without it the field is
		// null when onProfile uses it.
		matchingPercentView = (QuizMatchingPercentView) findViewById(R.id.matching_percent);
	}


	@Override
	public void onProfile(Profile profile) {
		super.onProfile(profile);
		matchingPercentView.setProfile(profile);
	}

}
