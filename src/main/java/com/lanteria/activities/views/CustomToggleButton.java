/*
 * Tints the checked image of this toggle button's background each time it becomes checked. The
 * background must be a LayerDrawable whose layer at index 1 is a StateListDrawable, or the casts
 * throw ClassCastException. Unchecking runs no code.
 */
package com.lanteria.activities.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.lanteria.R;

public class CustomToggleButton extends ToggleButton {

	public CustomToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Drawable drawable = ((LayerDrawable) buttonView.getBackground()).getDrawable(1);
					StateListDrawable d = (StateListDrawable) drawable;
					// Forcing the checked and enabled state makes getCurrent return the
					// checked-state drawable, which then gets the MULTIPLY color filter.
					d.setState(new int[]{android.R.attr.state_checked,android.R.attr.state_enabled});
					Drawable current = d.getCurrent();
					current.setColorFilter(getResources().getColor(R.color.compound_button_color), PorterDuff.Mode.MULTIPLY);
				}
			}
			
		});
	}
}
