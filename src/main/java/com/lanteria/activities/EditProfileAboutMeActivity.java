/*
 * Shows one button per profile property from the user manager's registry, plus a chat-up line text
 * field. Every edit is recorded in the static profileUpdateBuilder of EditProfileMainActivity
 * rather than in local state. Tapping a button opens a single- or multiple-choice dialog,
 * depending on the property. The dialog's callback writes the chosen index or indexes into the
 * builder and then rebuilds every caption from it. onCreate must build the buttons in init before
 * refreshCaptions runs, because captions look up each button by its property in the buttons map.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.models.ProfileProperty;
import com.lanteria.models.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProfileAboutMeActivity extends LocalizableActivity {
	final String TAG="EditProfileActivity";
	LayoutInflater inflater;
	private ViewGroup layout;
	/**
	 * Maps each registry property to its button so that refreshCaption can find it; it is filled
	 * once, in init.
	 */
	private Map<ProfileProperty,Button> buttons;
	private EditText chatUpLineEditText;
	public View.OnClickListener itemClicked=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The property was attached as the tag in init, and its current selection is read back
			// from the builder so that the dialog opens with it preselected.
			ProfileProperty p=(ProfileProperty)(v.getTag());
			if (p.multipleSelection) {

				List<Integer> checkedIndexes=EditProfileMainActivity.profileUpdateBuilder.getAboutMeMultipleProp(p.key);
				// The parent activity, not this one, is passed to the dialog as its context.
				Dialogs.showProfileMultipleChoiceDialog(getParent(), checkedIndexes, p, multipleChoiceCallback);
			} else {
				Integer checkIndex=EditProfileMainActivity.profileUpdateBuilder.getAboutMeProp(p.key);
				Dialogs.showProfileSingleChoiceDialog(getParent(), checkIndex, p, singleChoiceCallback);
			}

		}
	};
	private OperationCallback<List<Integer>> multipleChoiceCallback=new OperationCallback<List<Integer>>() {
		@Override
		public void callback(OperationCallback.ResultEntry<List<Integer>> result) {
			// The dialog hands the property back as the result tag, so this one callback serves
			// every multiple-choice property.
			ProfileProperty prop=(ProfileProperty)(result.tag);
			EditProfileMainActivity.profileUpdateBuilder.putAboutMeMultipleParam(prop.key, result.item);
			refreshCaptions();
		}
	};
	private OperationCallback<Integer> singleChoiceCallback=new OperationCallback<Integer>() {
		@Override
		public void callback(OperationCallback.ResultEntry<Integer> result) {
			ProfileProperty prop=(ProfileProperty)(result.tag);
			EditProfileMainActivity.profileUpdateBuilder.putAboutMeParam(prop.key, result.item);
			refreshCaptions();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_about_me);
		inflater = LayoutInflater.from(this);
		buttons=new HashMap<ProfileProperty, Button>();
		chatUpLineEditText=(EditText) findViewById(R.id.user_info_profile_chat_up_text);
		layout = (ViewGroup) findViewById(R.id.user_info_profile_layout);
		Debug.logD(TAG, "EditProfileAboutMeActivity: onCreate");
		init();
		refreshCaptions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Captions are reread from the shared builder each time the activity returns to the front.
		refreshCaptions();
	}

	@Override
	protected void onPause() {
		super.onPause();
		chatUpLineEditText.clearFocus();
	}

	/**
	 * Saving goes through the parent, which must be an EditProfileMainActivity or the cast fails.
	 */
	public void onSaveButtonClicked(View view) {
		((EditProfileMainActivity)getParent()).trySave(null);
	}

	private void init() {
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts 4 density-independent pixels to pixels; for example, a density of 2.0 gives 8
		// px above and below each button.
		int MARGIN_TOP=(int) (4 * dm.density), MARGIN_BOTTOM=(int) (4 * dm.density);

		List<ProfileProperty> props = ComponentManager.getUserManager().getPropertyRegistry();
		for (ProfileProperty p : props){
			Button btn = (Button) inflater.inflate(R.layout.edit_profile_about_me_item, null);
			btn.setText(p.name);
			btn.setOnClickListener(itemClicked);
			btn.setTag(p);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin=MARGIN_TOP;
			params.bottomMargin=MARGIN_BOTTOM;
			// Inserting at the number of buttons added so far keeps them in registry order and
			// ahead of any children the layout already holds.
			layout.addView(btn, buttons.size(), params);
			buttons.put(p, btn);
		}
		User user=ComponentManager.getUserManager().getCurrentUser();
		// The stored description is set before the watcher is attached, so loading it does not
		// write it back into the builder.
		chatUpLineEditText.setText(user.getVCard().getDesc());
		chatUpLineEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				String text=s.toString();
				// Each change pushes the whole current text, so the builder always holds the
				// latest full line.
				EditProfileMainActivity.profileUpdateBuilder.setChatUpLine(text);
			}
		});

	}
	
	private void refreshCaption(ProfileProperty p){
		Button btn=buttons.get(p);
		String value;
		if (p.multipleSelection) {
			value=p.constructMultiple(EditProfileMainActivity.profileUpdateBuilder.getAboutMeMultipleProp(p.key));
		} else {
			Integer valueIndex=EditProfileMainActivity.profileUpdateBuilder.getAboutMeProp(p.key);
			value=p.values.get(valueIndex);
		}
		try {
			// If building the caption throws a NullPointerException, the button falls back to the
			// alternative caption.
			btn.setText(getString(R.string.edit_profile_item_caption,p.name, value));
		} catch (NullPointerException e) {
			btn.setText(getString(R.string.edit_profile_item_caption_alternative));
		}
	}

	private void refreshCaptions() {
		List<ProfileProperty> props = ComponentManager.getUserManager().getPropertyRegistry();
		for (ProfileProperty p : props){
			refreshCaption(p);
		}

	}
}
