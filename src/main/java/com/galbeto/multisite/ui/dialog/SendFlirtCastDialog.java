/*
 * Dialog for composing and sending a flirtcast from the subject and category lists held by the
 * app's flirtcast manager. onActivityCreated reads those lists, and setupViews wires up the
 * spinners, edit fields and title. The listeners built in the constructor act on views only after
 * setupViews has assigned them. Picking a message copies its text into the message field, and the
 * edit toggles swap a spinner for a free-text field. Send builds a FlirtCastMs from the current
 * selections, overriding the subject or message only with edited text, then hands it to the
 * manager and dismisses.
 */
package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.FlirtCastManagerMs;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.SearchData;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.data.FlirtCastMs;
import tn.network.core.models.data.flirtcast.FlirtCastCategory;
import tn.network.core.models.data.flirtcast.FlirtCastSubject;
import tn.network.core.models.data.profile.Gender;

public class SendFlirtCastDialog extends DialogFragment {
    Spinner.OnItemSelectedListener messageSelectListener;
    Spinner categorySpinner;
    Spinner subjectSpinner;
    EditText subjectEdit;
    View subjectEditLayout;
    View messageEditLayout;
    EditText messageEdit;
    Spinner messageSpinner;
    View.OnClickListener subjectToggleListener;
    View.OnClickListener messageToggleListener;
    private ArrayAdapter<FlirtCastCategory> categoryAdapter;
    private List<FlirtCastCategory.FlirtCastMessage> selectedMessages;
    ArrayAdapter<FlirtCastCategory.FlirtCastMessage> messageAdapter;
    FlirtCastManagerMs flirtCastManager;
    private TextView titleView;
    private DatingApplication application;
    private List<FlirtCastCategory> categories;
    private List<FlirtCastSubject> subjects;
    Spinner.OnItemSelectedListener categorySelectListener;

    public static SendFlirtCastDialog newInstance() {
        return new SendFlirtCastDialog();
    }

    /**
     * Listeners are built here but attached only in setupViews, because they read view fields that
     * stay null until then.
     */
    public SendFlirtCastDialog() {
        selectedMessages = new ArrayList<>();

        subjectToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the subject editor prefills it with the selected subject's text. Closing
                // it keeps the typed text, but buildFlirtCast ignores that text while the editor
                // is hidden.
                if (subjectEditLayout.getVisibility() == View.GONE) {
                    subjectEditLayout.setVisibility(View.VISIBLE);
                    FlirtCastSubject selectedSubject = (FlirtCastSubject) subjectSpinner.getSelectedItem();
                    subjectEdit.setText(selectedSubject.getSubjectText());
                    subjectEdit.requestFocus();
                    subjectSpinner.setVisibility(View.GONE);
                } else {
                    subjectEditLayout.setVisibility(View.GONE);
                    subjectSpinner.setVisibility(View.VISIBLE);
                }
            }
        };

        messageToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageEditLayout.getVisibility() == View.GONE) {
                    // There is no prefill here because loadMessages and the message listener
                    // already keep messageEdit filled with the chosen message.
                    messageEditLayout.setVisibility(View.VISIBLE);
                    messageEdit.requestFocus();
                    messageSpinner.setVisibility(View.GONE);
                } else {
                    messageEditLayout.setVisibility(View.GONE);
                    messageSpinner.setVisibility(View.VISIBLE);
                }
            }
        };

        categorySelectListener = new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int position, long id) {
                // get all messages of this category
                loadMessages(position);
            }
        };

        messageSelectListener = new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int position, long id) {
                FlirtCastCategory.FlirtCastMessage item = messageAdapter.getItem(position);
                FlirtCastCategory selectedItem = (FlirtCastCategory) categorySpinner.getSelectedItem();
                // Records the chosen position on the category and overwrites any text typed into
                // messageEdit.
                selectedItem.setSelectedMessage(position);
                messageEdit.setText(item.getMessage());
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.DialogNoTitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated dialog is dismissed rather than rebuilt, since the manager, lists and view
        // fields are set only in the else branch.
        if (savedInstanceState != null) {
            dismiss();
        } else {
            application = (DatingApplication) getActivity().getApplication();
            flirtCastManager = (FlirtCastManagerMs) application.getFlirtCastManager();
            subjects = flirtCastManager.getSubjects();
            categories = flirtCastManager.getCategories();
            setupViews();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_send_flirtcast, container, false);
    }

    private void setupViews() {
        // If either list is missing, nothing is wired and the send button does nothing.
        if (subjects != null && categories != null) {

            ArrayAdapter<FlirtCastSubject> subjectAdapter =
                    new ArrayAdapter<>(getActivity(), LayoutResources.item_spinner_flirtcast, subjects);
            categoryAdapter =
                    new ArrayAdapter<>(getActivity(), LayoutResources.item_spinner_flirtcast, categories);
            // This adapter is backed by the initial empty list. loadMessages later points
            // selectedMessages at a category's own list but copies its items in, so clear()
            // empties only this backing list and never the category's messages.
            messageAdapter =
                    new ArrayAdapter<>(getActivity(), LayoutResources.item_spinner_flirtcast, selectedMessages);

            subjectAdapter.setDropDownViewResource(LayoutResources.list_item_text);
            categoryAdapter.setDropDownViewResource(LayoutResources.list_item_text);
            messageAdapter.setDropDownViewResource(LayoutResources.list_item_text);

            // getView is non-null here because onActivityCreated runs after onCreateView.
            titleView = (TextView) getView().findViewById(ViewIds.flirtcast_title_text);

            Button sendButton = (Button) getView().findViewById(ViewIds.flirtcast_send);

            PreferencesManagerMs preferencesManager =
                    (PreferencesManagerMs) application.getVManager();
            SearchData searchData = preferencesManager.getSearchData();
            bindTitle(searchData);

            subjectEditLayout = getView().findViewById(ViewIds.flirtcast_subject_edit_layout);
            messageEditLayout = getView().findViewById(ViewIds.flirtcast_message_edit_layout);
            subjectEdit = (EditText) getView().findViewById(ViewIds.flirtcast_subject_edit);
            messageEdit = (EditText) getView().findViewById(ViewIds.flirtcast_message_edit);
            subjectSpinner = (Spinner) getView().findViewById(ViewIds.flirtcast_subject_spinner);
            categorySpinner = (Spinner) getView().findViewById(ViewIds.flirtcast_category_spinner);
            // The category choice is not offered; messages come from the category at position 0,
            // loaded below.
            categorySpinner.setVisibility(View.GONE);
            messageSpinner = (Spinner) getView().findViewById(ViewIds.flirtcast_message_spinner);

            subjectSpinner.setAdapter(subjectAdapter);
            categorySpinner.setAdapter(categoryAdapter);

            // This call must follow the lookups of messageSpinner and messageEdit. It needs at
            // least one category, since getItem(0) on an empty adapter throws.
            loadMessages(0);
            ImageView subjectEditImage =
                    (ImageView) getView().findViewById(ViewIds.flirtcast_subject_edit_image);
            ImageView messageEditImage =
                    (ImageView) getView().findViewById(ViewIds.flirtcast_message_edit_image);

            // Listeners are attached only after the initial load.
            categorySpinner.setOnItemSelectedListener(categorySelectListener);
            messageSpinner.setOnItemSelectedListener(messageSelectListener);

            subjectEditImage.setOnClickListener(subjectToggleListener);
            messageEditImage.setOnClickListener(messageToggleListener);
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlirtCastMs flirtCastMs = buildFlirtCast();
                    flirtCastManager.sendFlirtcast(flirtCastMs);
                    dismiss();
                }
            });

        }
    }

    private void bindTitle(SearchData searchData) {
        Gender gender = searchData.getGender();
        int minAge = searchData.getStartAge();
        int maxAge = searchData.getEndAge();
        String location = searchData.getLocation();
        String genderName = ((FlirtCastManagerMs) application.getFlirtCastManager())
                .getGenderLabel(gender);
        // The title format gets the gender label on a new line, then the minimum and maximum age.
        // For example, ages 25 and 35 with no location give just this string, while a non-empty
        // location appends the location format.
        StringBuilder stringBuilder = new StringBuilder(getString(StringResourceIds.flirtcast_dialog_title, System
                .getProperty("line.separator") + genderName, minAge, maxAge));

        if (!TextUtils.isEmpty(location)) {
            stringBuilder.append(getString(StringResourceIds
                    .flirtcast_dialog_title_location, location));
        }

        titleView.setText(stringBuilder.toString());
    }

    private void loadMessages(int i) {
        FlirtCastCategory selectedItem = categoryAdapter.getItem(i);
        // If the category has null or no messages, the spinner and message field keep what they
        // showed before.
        selectedMessages = selectedItem.getMessages();

        if (selectedMessages != null && !selectedMessages.isEmpty() && messageSpinner !=
                null && messageAdapter != null) {
            messageAdapter.clear();
            messageAdapter.addAll(selectedMessages);
            messageSpinner.setAdapter(messageAdapter);
            messageEdit.setText(selectedMessages.get(0).getMessage());
        }
    }

    final FlirtCastMs buildFlirtCast() {
        FlirtCastSubject selectedSubject = (FlirtCastSubject) subjectSpinner.getSelectedItem();
        FlirtCastCategory selectedCategory = (FlirtCastCategory) categorySpinner.getSelectedItem();
        FlirtCastMs flirtCastMs = new FlirtCastMs(selectedSubject, selectedCategory);

        // The subject is overridden only while its editor is open and the text differs from the
        // selected subject. For example, "Hi" edited to "Hello" sends "Hello", while a closed
        // editor sends the subject unchanged.
        if (subjectEditLayout.getVisibility() == View.VISIBLE) {
            String subjectText = subjectEdit.getText().toString();
            if (!selectedSubject.getSubjectText().equals(subjectText)) {
                flirtCastMs.setSubject(subjectText);
            }
        }

        // The message field is read even when its editor is hidden, since the spinner handlers
        // keep it filled. It overrides the message only when it differs from the category's
        // getMessageText.
        String messageText = messageEdit.getText().toString();
        if (!selectedCategory.getMessageText().equals(messageText)) {
            flirtCastMs.setMessage(messageText);
        }
        return flirtCastMs;
    }


}
