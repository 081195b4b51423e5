package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.widget.AgeRangeSeekBar;

/**
 * Keeps the criteria's age range and its label in step with the range bar.
 */
class AgeRangeChangeListener implements AgeRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    final SearchCriteriaFragment fragment;

    AgeRangeChangeListener(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRangeSeekBarValuesChanged(AgeRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        fragment.readAgeRange();
        fragment.updateAgeText();
    }
}
