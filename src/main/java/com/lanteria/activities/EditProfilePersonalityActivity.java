/*
 * Builds one seek bar row for each entry in the user manager's personality registry. Each bar
 * writes its position into EditProfileMainActivity's shared builder under its registry index.
 * After the rows exist, it loads the builder's current values and resets the dirty flag. Save is
 * passed to the parent group with no callback.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.models.LocalizableItem;
import com.lanteria.models.User;

import java.util.List;

public class EditProfilePersonalityActivity extends LocalizableActivity {
	ViewGroup itemsLayout;
	LayoutInflater layoutInflater;
	User user;
	final String TAG = EditProfileMainActivity.TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_personality);
		itemsLayout = (ViewGroup) findViewById(R.id.user_info_personality_layout);
		layoutInflater = LayoutInflater.from(this);

		user = ComponentManager.getUserManager().getCurrentUser();
		Debug.logD(TAG, "EditProfilePersonalityActivity: onCreate");
		init();
	}

	void init() {
		List<LocalizableItem> personalityRegistry = ComponentManager.getUserManager()
				.getPersonalityRegistry();
		for (int i = 0; i < personalityRegistry.size(); i++) {
			View item = layoutInflater.inflate(R.layout.view_personality_item, null);
			SeekBar seekBar = (SeekBar) item
					.findViewById(R.id.user_info_personality_item_seekbar);
			TextView label = (TextView) item.findViewById(R.id.user_info_personality_item_title);
			label.setText(personalityRegistry.get(i).name);
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
			seekBar.setTag(i);
			// Inserting before the last child keeps that child at the end and puts the rows at
			// indices 0 to n-1, which refreshValues relies on.
			itemsLayout.addView(item, itemsLayout.getChildCount() - 1);
		}
		refreshValues();
		// Resets the dirty flag after values are loaded, so the screen starts with no pending
		// changes.
		EditProfileMainActivity.profileUpdateBuilder.setDirty(false);
	}

	/**
	 * Value i is applied to the seek bar in child row i, so the builder's array must not be longer
	 * than the number of rows.
	 */
	void refreshValues() {
		int[] values = EditProfileMainActivity.profileUpdateBuilder.getPersonality();
		for (int i = 0; i < values.length; ++i) {
			SeekBar seekBar = (SeekBar) itemsLayout.getChildAt(i).findViewById(
					R.id.user_info_personality_item_seekbar);
			seekBar.setProgress(values[i]);
		}
	}

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The tag is the registry index set in init.
			Integer idx = (Integer) seekBar.getTag();
			EditProfileMainActivity.profileUpdateBuilder.setPersonalityOption(idx, progress);
			itemsLayout.invalidate();
		}
	};

	/**
	 * Passing null means emptySaveCallback only shows the toast and refreshes the user.
	 */
	public void onSaveButtonClicked(View v) {
		((EditProfileMainActivity) getParent()).trySave(null);
	}
}
