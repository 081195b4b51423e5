package com.galbeto.multisite.quiz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tn.multisite.api.data.ProfileMs;
import tn.network.core.models.data.profile.Profile;

/**
 * Shows how well a user's quiz answers match the current user's, e.g. "75%". Hidden while the
 * matching percent is unknown (negative).
 */
public class QuizMatchingPercentView extends TextView {

    public QuizMatchingPercentView(Context context) {
        super(context);
    }

    public QuizMatchingPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfile(Profile profile) {
        int percent = profile instanceof ProfileMs ? ((ProfileMs) profile).getMatchingPercent() : -1;
        if (percent >= 0) {
            setText(percent + "%");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
