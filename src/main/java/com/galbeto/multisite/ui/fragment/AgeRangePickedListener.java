package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.dialog.NumberPickerListener;

/**
 * Takes the age range picked in the dialog into the criteria and the range bar.
 */
class AgeRangePickedListener implements NumberPickerListener {

    final AgeRangeClickListener clickListener;

    AgeRangePickedListener(AgeRangeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNumbersPicked(int from, int to) {
        SearchCriteriaFragment fragment = clickListener.fragment;
        fragment.minAge = from;
        fragment.maxAge = to;
        if (fragment.ageRangeBar != null) {
            fragment.ageRangeBar.setSelectedMinValue(from);
            fragment.ageRangeBar.setSelectedMaxValue(to);
        }
        fragment.updateAgeText();
    }
}
