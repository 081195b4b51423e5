/*
 * Builds a feedback form with a section spinner, a subject spinner and a text body, then hands the
 * message to an email app. loadSubjects reads the section list and seven subject lists from
 * resources. setupSpinners fills the section spinner, attaches SectionSelectedListener and the
 * send listener, and finally applies either the saved positions or setDefaults. Positions are
 * written in onSaveInstanceState and read back in onCreate before the form is built. sendFeedback
 * checks the body, tracks the click and starts an ACTION_SEND chooser.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galbeto.multisite.ArrayResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.sdk.manager.FeedbackTracker;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactUsFragment extends BaseDrawerFragment {
    protected Spinner sectionSpinner;
    protected Spinner subjectSpinner;
    /**
     * Holds seven lists: index 0 comes from contact_us_subjects_1, in order through index 6 from
     * contact_us_subjects_7.
     */
    protected List<List<String>> subjects;
    protected List<String> sections;
    protected FeedbackTracker tracker;

    private EditText bodyField;
    /**
     * Bundle keys for the two selected spinner positions.
     */
    private final String sectionKey = "KEY_STATE_SELECTED_SECTION";
    private final String subjectKey = "KEY_STATE_SELECTED_SUBJECT";

    /**
     * Set only when onCreate receives saved state. In that case setupSpinners restores the
     * positions instead of calling setDefaults.
     */
    private boolean stateRestored;
    private int savedSection;
    private int savedSubject;

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form is built once per view, so a stop and a start keep the choices made.
        setupForm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            stateRestored = savedInstanceState != null;
            // getInt returns 0 for a missing key, so a bundle saved before the lists were loaded
            // restores the first item of each spinner.
            savedSection = savedInstanceState.getInt(sectionKey);
            savedSubject = savedInstanceState.getInt(subjectKey);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The tracker is taken on attach, so it is already set when sendFeedback runs.
        tracker = getApp().getAnalyticsManager();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_contact_us;
    }

    @Override
    public String getTitle() {
        return getString(StringResourceIds.side_navigation_feedback);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.SETTINGS_CONTACT_US;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Positions are written only once the lists are loaded. setupForm loads them just before
        // creating the spinners, so this keeps the spinners from being read before setup.
        if (sections != null && subjects != null) {
            outState.putInt(sectionKey, sectionSpinner.getSelectedItemPosition());
            outState.putInt(subjectKey, subjectSpinner.getSelectedItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    protected void setupSpinners() {

        sectionSpinner = (Spinner) getView().findViewById(ViewIds.contact_us_section);
        sectionSpinner.setPrompt(getString(StringResourceIds.settings_contact_us_section_prompt));
        sectionSpinner.setOnItemSelectedListener(sectionListener);
        // The closed spinner uses the platform item layout, and the drop-down uses the app's own
        // layout set on the next line.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sections);
        adapter.setDropDownViewResource(LayoutResources.item_spinner_drop_down);
        sectionSpinner.setAdapter(adapter);

        subjectSpinner = (Spinner) getView().findViewById(ViewIds.contact_us_subject);
        subjectSpinner.setPrompt(getString(StringResourceIds.settings_contact_us_subject_prompt));

        setupBodyField();

        View sendButton = getView().findViewById(ViewIds.send_feedback);
        sendButton.setOnClickListener(sendListener);

        sectionSpinner.setClickable(true);
        subjectSpinner.setClickable(true);

        // The saved section position is applied after the adapter is set, so it indexes the loaded
        // sections.
        if (stateRestored) {
            sectionSpinner.setSelection(savedSection);
            subjectSpinner.setSelection(savedSubject);
        } else {
            setDefaults();
        }
    }

    protected void setupBodyField() {
        bodyField = (EditText) getView().findViewById(ViewIds.contact_us_edit_block);
    }

    protected void setupForm() {
        // Subjects and sections must be loaded first, because setupSpinners builds its adapter
        // from sections.
        loadSubjects();
        setupSpinners();
    }

    protected void sendFeedback() {
        String body = getBody();
        // An empty body shows a toast and sends nothing. The text is not trimmed, so a body of
        // only spaces passes.
        if (TextUtils.isEmpty(body)) {
            Toast.makeText(getActivity(), StringResourceIds.settings_contact_us_empty_body, Toast.LENGTH_LONG).show();
            return;
        }

        tracker.trackEvent(GATracking.Category.FEEDBACK, GATracking.Action.CLICK, GATracking.Label.CONTACT_US_ITEM);

        String address = getApp().getString(StringResourceIds.contact_us_address);
        String section = sectionSpinner.getSelectedItem().toString();
        String subject = subjectSpinner.getSelectedItem().toString();
        // The subject line joins the bracketed server url, the section and the subject with
        // colons. With a server url "x", section "Billing" and subject "Refund", it gives
        // "[x]:Billing:Refund".
        String subjectLine = String.format("%s:%s:%s", "[" + getString(StringResourceIds.server_url) + "]", section, subject);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectLine);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser lets the user pick which app sends the message, under a localized title.
        startActivity(Intent.createChooser(emailIntent, getString(StringResourceIds.settings_contact_us_send_via)));
    }

    /**
     * An empty hook for subclasses. It runs only when no saved state was restored.
     */
    protected void setDefaults() {
    }

    protected void loadSubjects() {
        sections = Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_sections));
        subjects = new ArrayList<List<String>>();
        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_1)));
        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_2)));
        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_3)));
        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_4)));
        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_5)));

        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_6)));
        subjects.add(Arrays.asList(getResources().getStringArray(ArrayResources.contact_us_subjects_7)));
    }

    private View.OnClickListener sendListener = new SendFeedbackClickListener(this);

    private AdapterView.OnItemSelectedListener sectionListener = new SectionSelectedListener(this);

    protected String getBody() {
        return bodyField.getText().toString();
    }
}
