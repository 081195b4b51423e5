/*
 * Extends the profile detail screen with its own layout, a looking-for banner and a quiz matching
 * list. After the base bind, it passes the profile to the looking-for view when that view accepts
 * profiles. That view is shown only when the feature flag is on and the user's own profile is not
 * paid. The quiz list is shown and loaded for the profile id when quizzes are enabled and the
 * matching percent is not −1.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.quiz.QuizHorizontalList;
import com.galbeto.multisite.quiz.QuizManager;
import com.galbeto.sdk.binding.ProfileCallback;

import tn.multisite.api.data.ProfileMs;

public class UserInfoMsFragment extends UserInfoFragment {



	//==================================================================================================================
	// Logic
	//==================================================================================================================

	@Override
	protected void bindProfile() {
		super.bindProfile();

		// This looks up the same view id as the base class's findLookingForBanner.
		View linearLayout = getView().findViewById(ViewIds.looking_for_banner);
		if (linearLayout != null && linearLayout instanceof ProfileCallback) {
			ProfileCallback callback = (ProfileCallback) linearLayout;
			callback.onProfile(profile);
		}

		// Visibility is set again after the base bind, so this decision replaces the hiding done
		// there when a banner was requested.
		if (getApp().getResources().getBoolean(BooleanResources.UserProfile_LookingForBanner_Enabled) && !getApp().getUserManager().getOwnProfile().isPaid()) {
			linearLayout.setVisibility(View.VISIBLE);
		}
		else {
			linearLayout.setVisibility(View.GONE);
		}

		if (profile != null) {
			// check matching
			QuizManager qm = ((DatingApplicationMS) getApp()).getQuizManager();
			// The profile must be a ProfileMs, or this cast throws.
			ProfileMs profileMs = (ProfileMs) profile;
			if (qm.isEnabled() && profileMs.getMatchingPercent() != -1) {
				QuizHorizontalList quizHorizontalList = (QuizHorizontalList) getView().findViewById(ViewIds.quiz_horizontal_list);
				quizHorizontalList.setVisibility(View.VISIBLE);
				quizHorizontalList.loadQuizzes(profile.getId());
			}
		}

	}

	@Override
	protected int getLayoutResId() {
		// This layout must contain looking_for_banner and quiz_horizontal_list, because
		// bindProfile uses both without null checks.
		return LayoutResources.fragment_user_info_ms;
	}
}
