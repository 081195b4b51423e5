/*
 * Lets the user pick a reason and report another profile. The profile, the list of reasons and an
 * optional preselected reason id come from the arguments. getTopMarginOffset reads them, builds
 * the reason list with a footer text field for the "other" reason, fills in name, location and
 * prompt, and wires the listeners; it runs again on each profile refresh event. Submitting goes
 * through ReportSubmitListener to reportManager. A ReportUserMsAction result is handled in
 * onMsServerAction, which leaves the screen and then shows a success, too-short or server error
 * dialog. The reported profile is kept in the saved-state bundle.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.ReportErrorEvent;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.model.GATracking.Pages;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.adapter.ReasonAdapterListener;
import com.galbeto.sdk.ui.adapter.ReportUserAdapter;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import java.util.ArrayList;

import tn.multisite.api.actions.ReportUserMsAction;
import tn.network.core.models.data.Property;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.data.reportUser.ReportUserReasonsData;
import tn.phoenix.api.actions.reportUser.ReportUserAction;

public class ReportUserFragment extends BaseDrawerFragment {

	protected ListView reasonList;
	protected Button continueButton;
	protected TextView promptView;
	private TextView otherEditText;
	protected ReportUserAdapter reasonAdapter;

	/**
	 * Both refer to the same profile once getTopMarginOffset has run; user supplies the name and
	 * location lines.
	 */
	protected Profile user, reportedUser;
	protected ArrayList<Property> reasons;

	private final String extrasKey = "extras_user";
	/**
	 * Id of the reason that needs free text; choosing it reveals the footer field, and submitting
	 * it with that field empty is refused.
	 */
	protected final String otherReasonId = "7";
	/**
	 * Read from the arguments and null when absent; when set, that reason is preselected and the
	 * submit listener sends no new report.
	 */
	String currentReasonId;

	AppCallbacks reportManager;
    private DatingApplicationMS app;

    public ReportUserFragment() {
        super();
    }

	@Override
	protected int getLayoutId() {
		return LayoutResources.fragment_report_user;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        app = (DatingApplicationMS) getApp();
        // The network manager is held as AppCallbacks; it supplies the premium check and the
        // reportUser call.
        reportManager = app.getNetworkManager();
		((MainActivity) getActivity()).setCurrentFragment(this);

		restoreUser(savedInstanceState);

		// Here the screen is built only for premium users; a later profile refresh event builds it
		// regardless.
		if (reportManager.isPremium()) {
			getTopMarginOffset();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration with the network manager is paired with unregistration in onStop.
		app.getNetworkManager().register(this);
	}

    @Override
    public void onStop() {
        super.onStop();
        app.getNetworkManager().unregister(this);
    }

    private void restoreUser(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(extrasKey)) {
			// Only a saved bundle that contains the key replaces reportedUser; getTopMarginOffset
			// later reloads it from the arguments.
			reportedUser = savedInstanceState.getParcelable(extrasKey);
		}
	}

	protected void onDataChanged() {
		Bundle args = getArguments();
		// Arguments are required here; the profile and the reasons are keyed by the class names of
		// Profile and Property.
		reportedUser = args.getParcelable(Profile.class.getName());
		Profile profile = getApp().getUserManager().findProfile(reportedUser.getId());
		// A cached profile with the same id replaces the one from the arguments, so the screen
		// shows the user manager's copy when it has one.
		if (profile != null) {
			reportedUser = profile;
		}

		reasons = args.getParcelableArrayList(Property.class.getName());
		currentReasonId = args.getString("current_reason_id");
	}

	protected void getTopMarginOffset() {
		// Must come first: the adapter, the text fields and the preselection all read
		// reportedUser, reasons and currentReasonId.
		onDataChanged();

		user = reportedUser;
		continueButton = (Button) getView().findViewById(ViewIds.button_continue);
		promptView = (TextView) getView().findViewById(ViewIds.report_reasons_prompt);
		reasonList = (ListView) getView().findViewById(ViewIds.reason_list);

		UserBasePhotoLayout avatarImageView = (UserBasePhotoLayout) getView().findViewById(ViewIds.user_avatar);
		TextView nameView = (TextView) getView().findViewById(ViewIds.user_screenname);
		TextView locationView = (TextView) getView().findViewById(ViewIds.user_location);
		final String greetingFormat = getString(StringResourceIds.report_user_explanation);

		// This method runs again on profile refresh, so the footer is added only while the list
		// has none; otherEditText keeps pointing at the first footer.
		if (reasonList.getFooterViewsCount() == 0) {
			processIntent();
		}

		// The adapter is rebuilt on every call, so it reflects the reasons just read.
		reasonAdapter = (ReportUserAdapter) createAdapter();
		reasonList.setAdapter(reasonAdapter);
		continueButton.setOnClickListener(getSubmitListener());
		reasonList.setOnItemClickListener(getItemClickListener());

		avatarImageView.setProfile(reportedUser);
		nameView.setText(user.getLogin() + ", " + user.getAge());
		// For example, city "Lyon" and country "France" give "Lyon, France".
		locationView.setText(user.getGeo().getCity() + ", " + user.getGeo().getCountry());
		promptView.setText(String.format(greetingFormat, reportedUser.getLogin()));

		if (currentReasonId != null) {
			selectReasonById(currentReasonId);
		}

		reasonAdapter.setReasonListener(itemListener);
	}

	protected void processIntent() {
		// The footer holds the free-text field for the "other" reason; it stays hidden until
		// selectReason picks that reason.
		View v = LayoutInflater.from(getActivity()).inflate(LayoutResources.footer_report_user, null);
		otherEditText = (TextView) v.findViewById(ViewIds.report_other_edit_text);
		otherEditText.setVisibility(View.GONE);
		reasonList.addFooterView(v);
	}

	ReasonAdapterListener itemListener = new ReportReasonListener(this);

	private void selectReasonById(String currentReasonIdToSelect) {
		// -1 means not found; then nothing is selected and the continue button is left as it is.
		int selectedPosition = -1;
		for (Property reason : reasons) {
			if (reason.getId().equals(currentReasonIdToSelect)) {
				// With reason ids "1", "3", "7" and a wanted id "7", the loop stops with position
				// 2.
				selectedPosition = reasons.indexOf(reason);
				break;
			}
		}

		if (selectedPosition != -1) {
			selectReason(selectedPosition);
		}
	}

	protected View.OnClickListener getSubmitListener() {
		return submitListener;
	}

	protected int getCheckedPosition() {
		return reasonList.getCheckedItemPosition();
	}

	protected String getOtherReasonText() {
		return otherEditText.getText().toString();
	}

	public void onMsServerAction(ReportUserMsAction msAction) {
		// Built from the result's user id and its numeric report type turned into a string; only
		// its response is read, in the failure branch.
		ReportUserAction action = ReportUserAction.createReportUserAction(msAction.getUserId(), String.valueOf(msAction.getReportType()), null);
		// Whatever the outcome, the analytics operation is ended and the screen is left before any
		// dialog is shown.
		finishReport();
		if (msAction.isSuccess()) {
			( (DialogManager) getScreenNavigator()).showDialogWithButtons(null,
					null,
					getResources().getString(StringResourceIds.report_user_dialog_success_title),
					getResources().getString(StringResourceIds.report_user_dialog_success_text));
		} else {
			if (hasTooShortError(action.getResponse())) {
				((DialogManager) getScreenNavigator()).showErrorDialog(getString(StringResourceIds.report_user_dialog_message_too_short));
			} else {
				getScreenNavigator().showServerError();
			}
		}
	}

	private boolean hasTooShortError(ServerResponse<ReportUserReasonsData> response) {
		// Each level is null-checked; only a description map holding the key
		// "message_too_short_or_long" counts as the too-short case.
		return response != null && response.getMeta() != null && response.getMeta().getDescription() != null &&
			   response.getMeta().getDescription().containsKey("message_too_short_or_long");
	}

	protected AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	protected void selectReason(int position) {
		// Choosing any reason enables continue; nothing in this class disables it again.
		continueButton.setEnabled(true);
		reasonList.setItemChecked(position, true);
		final boolean isOther = otherReasonId.equals(reasons.get(position).getId());
		getOtherEditText().setVisibility(isOther ? View.VISIBLE : View.GONE);
		if (isOther) {
			// The adapter count is the position just past the last reason row, where the footer
			// follows, so the text field scrolls into view before it takes focus.
			reasonList.smoothScrollToPosition(reasonAdapter.getCount());
			getOtherEditText().requestFocus();
		}
	}

	protected View getOtherEditText() {
		return otherEditText;
	}

	protected BaseAdapter createAdapter() {
		return new ReportUserAdapter(getActivity(), reasons);
	}

	private View.OnClickListener submitListener = new ReportSubmitListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ReasonItemClickListener(this);

	public void onEvent(ReportErrorEvent response) {
		getScreenNavigator().showServerError();
	}

	private void finishReport() {
		getEventBus().post(AnalyticsEvents.finished());
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public String getMenuName() {
		// A fixed marker returned in place of a menu name.
		return "NOT_PRESENT_IN_MENU";
	}

	@Override
	public String getTitle() {
		return getString(StringResourceIds.report);
	}

	@Override
	protected Pages getTrackingPage() {
		return Pages.REPORT_USER;
	}

	@Override
	public void onEvent(ProfileRefreshEvent eventLogin) {
		super.onEvent(eventLogin);
		// After the base handling, the whole screen is rebuilt from the arguments and the cached
		// profile data.
		getTopMarginOffset();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written every time, so restoreUser finds the key whenever this has run; the value is
		// null if the profile was never loaded.
		outState.putParcelable(extrasKey, reportedUser);
	}

}
