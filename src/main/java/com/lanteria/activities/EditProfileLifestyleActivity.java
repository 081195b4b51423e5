/*
 * Builds one row per lifestyle group, each with a title, a check-style button and a details line,
 * and keeps the selections in the static profileUpdateBuilder of EditProfileMainActivity. A touch
 * anywhere on a row is forwarded to that row's button. A button click opens a dialog with the
 * group's current options. A non-null result is written to the builder and to the current user
 * through the user manager, and then that row is redrawn. Row views are kept in viewHolders by
 * group position, which updateLifestyleDetails uses to find the row to refresh.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.models.LifestyleGroup;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

public class EditProfileLifestyleActivity extends LocalizableActivity {
	ViewGroup layout;
	LayoutInflater layoutInflater;
	User user;

	private List<ViewHolder> viewHolders;
	public static final String TAG = "EditProfileActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.logD(TAG, "EditProfileLifestyleActivity: onCreate");
		setContentView(R.layout.activity_user_lifestyle);
		layout = (ViewGroup) findViewById(R.id.user_info_lifestyle_layout);
		user = ComponentManager.getUserManager().getCurrentUser();
		init();
	}

	/**
	 * Each row's tag is its button, so forwarding the event makes a tap on the row act like a
	 * press of the button; returning true consumes the event so the row does not handle it too.
	 */
	private View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			View button = (View) v.getTag();
			button.dispatchTouchEvent(event);
			return true;
		}
	};
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			final LifestyleGroup group = (LifestyleGroup) v.getTag();
			// This index selects both the options in the builder and the view holder refreshed
			// afterwards, so it needs to match the group's position in getLifestyleGroups.
			final int groupIndex = ComponentManager.getUserManager().getLifestyleGroupIndex(group);
			final int[] options = EditProfileMainActivity.profileUpdateBuilder.getLifestyleOptions(groupIndex);

			Dialogs.showLifestyleOptionsDialog(getParent(),
					options,
					group,
					new OperationCallback<List<Integer>>() {
						@Override
						public void callback(ResultEntry<List<Integer>> result) {
							Debug.logD(TAG, "showLifestyleOptionsDialog callback: " + result.item);
							// A null result leaves the builder, the user and the row unchanged.
							if (result.item != null) {
								Debug.logD(TAG, "showLifestyleOptionsDialog: items.size() = " + result.item.size());
								int[] lifestyle = Utils.toArray(result.item);
								EditProfileMainActivity.profileUpdateBuilder.setLifestyleOption(groupIndex, lifestyle);
								ComponentManager.getUserManager().setLifestyleSelectedOptions(user, group, lifestyle);
								updateLifestyleDetails(groupIndex);
							}
						}
					});
		}
	};

	/**
	 * Joins the selected option names with commas, so names A and B give "A, B". With no names,
	 * the button gets the unselected background and the details line is hidden rather than left
	 * empty.
	 */
	private void updateLifestyleDetails(int index) {
		int[] lifestyle = EditProfileMainActivity.profileUpdateBuilder.getLifestyle();

		StringBuilder builder = new StringBuilder();
		List<String> names = ComponentManager.getUserManager().getLifestyleSelectedOptionNames(lifestyle, index);
		builder.setLength(0);
		for (int q = 0; q < names.size(); q++) {
			builder.append(names.get(q));
			if (q < names.size() - 1)
				builder.append(", ");
		}
		ViewHolder viewHolder = viewHolders.get(index);
		viewHolder.detailsTextView.setText(builder.toString());
		if (names.size() == 0) {
			viewHolder.button.setBackgroundResource(R.drawable.btn_check_cross);
			viewHolder.detailsTextView.setVisibility(View.GONE);
		} else {
			viewHolder.button.setBackgroundResource(R.drawable.btn_check_cross_selected);
			viewHolder.detailsTextView.setVisibility(View.VISIBLE);
		}
	}

	void init() {
		layoutInflater = LayoutInflater.from(this);
		List<LifestyleGroup> groups = ComponentManager.getUserManager().getLifestyleGroups();
		viewHolders = new Vector<>();
		for (int i = 0; i < groups.size(); i++) {
			LifestyleGroup g = groups.get(i);
			View view = layoutInflater.inflate(R.layout.view_lifestyle_item, null);
			TextView titleTextView = (TextView) view.findViewById(R.id.user_info_lifestyle_item_title);
			TextView detailsTextView = (TextView) view.findViewById(R.id.user_info_lifestyle_item_details);
			Button checkBox = (Button) view.findViewById(R.id.user_info_lifestyle_item_checkbox);
			view.setOnTouchListener(viewTouchListener);
			view.setTag(checkBox);
			checkBox.setOnClickListener(btnClickListener);
			checkBox.setTag(g);

			titleTextView.setText(g.name);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.button = checkBox;
			viewHolder.detailsTextView = detailsTextView;
			viewHolders.add(viewHolder);
			// The holder is added before this call because updateLifestyleDetails looks it up by
			// the same index.
			updateLifestyleDetails(i);
			// Inserting before the last child keeps every row and divider above whatever element
			// the layout ends with.
			layout.addView(view, layout.getChildCount() - 1);

			// Dividers go only between rows; three groups give row, divider, row, divider, row.
			if (i < groups.size() - 1) {
				view = layoutInflater.inflate(R.layout.view_divider_panel, null);
				layout.addView(view, layout.getChildCount() - 1);
			}
		}
	}

	public void onSaveButtonClicked(View view) {
		((EditProfileMainActivity)getParent()).trySave(null);
	}

	/**
	 * Holds the two parts of one row that updateLifestyleDetails changes; list positions follow
	 * the group order used in init.
	 */
	static class ViewHolder {
		Button button;
		TextView detailsTextView;
	}
}
