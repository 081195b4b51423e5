package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galbeto.sdk.StringIds;

import tn.network.core.models.data.profile.Gender;

/**
 * Two exclusive choices, male and female.
 */
public class GenderSelector extends RadioGroup {

    private final RadioButton maleButton;
    private final RadioButton femaleButton;

    public GenderSelector(Context context) {
        this(context, null);
    }

    public GenderSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        maleButton = new RadioButton(context);
        maleButton.setText(StringIds.male);
        femaleButton = new RadioButton(context);
        femaleButton.setText(StringIds.female);
        addView(maleButton);
        addView(femaleButton);
    }

    public void setGender(Gender gender) {
        if (gender == Gender.FEMALE) {
            femaleButton.setChecked(true);
        } else if (gender == Gender.MALE) {
            maleButton.setChecked(true);
        } else {
            clearCheck();
        }
    }

    /**
     * Null while nothing is chosen.
     */
    public Gender getGender() {
        if (femaleButton.isChecked()) {
            return Gender.FEMALE;
        }
        if (maleButton.isChecked()) {
            return Gender.MALE;
        }
        return null;
    }
}
