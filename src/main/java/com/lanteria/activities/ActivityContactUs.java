/*
 * Lets the user compose a support message by picking a section and a subject from localized string
 * arrays and typing a body, then hands it to an email app. The shared state is two indices,
 * selectedSectionId and selectedSubjectId. sections.get(section) and
 * subjects.get(section).get(subject) give the texts shown on the buttons and used in the message
 * title. initStringResources reloads the arrays in the current language and reapplies both
 * indices, so a language change keeps the choice. The done button checks the body, derives the
 * recipient from Settings.serverUrl and starts an ACTION_SEND chooser.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityContactUs extends LocalizableActivity {
    private final static String TAG = "ActivityContactUs";
    
    /**
     * Holds this activity for the anonymous listeners below, which pass it to the dialogs.
     */
    private Activity activity;
    
    private Button sectionButton;
    private Button subjectButton;
    private Button doneButton;
    
    /**
     * Index into both sections and subjects, whose entries correspond one to one; 0 selects the
     * first section until the user chooses.
     */
    private int selectedSectionId = 0;
    /**
     * Index into the subject list of the selected section.
     */
    private int selectedSubjectId = 0;
    
    private TextView bodyText;
    
    private List<String> sections;
    /**
     * subjects.get(i) lists the subjects belonging to sections.get(i).
     */
    private List<List<String>> subjects;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        
        activity = this;
        
        sectionButton = (Button) findViewById(R.id.contact_us_section_button);
        subjectButton = (Button) findViewById(R.id.contact_us_subject_button);
        doneButton = (Button) findViewById(R.id.contact_us_done_button);
        bodyText = (TextView) findViewById(R.id.contact_us_body);
        
        sectionButton.setOnClickListener(sectionClicked);
        subjectButton.setOnClickListener(subjectClicked);
        doneButton.setOnClickListener(doneClicked);
        
        localizator.addTextView((TextView) findViewById(R.id.contact_us_header), R.string.contact_us_header);
        localizator.addTextView((TextView) findViewById(R.id.contact_us_description), R.string.contact_us_description);
        localizator.addTextView((TextView) findViewById(R.id.contact_us_section), R.string.contact_us_section);
        localizator.addTextView((TextView) findViewById(R.id.contact_us_subject), R.string.contact_us_subject);
        
        initStringResources();
    }
   
    @Override
    public void onLocalizationChanged() {
        super.onLocalizationChanged();
        initStringResources();
    }
    
    private void initStringResources() {
        // Called from onCreate and after each language change, so both lists are rebuilt from
        // resources of the current locale.
        sections = Arrays.asList(getResources().getStringArray(R.array.contact_us_sections));
        subjects = new ArrayList<List<String>>();
        
        // Seven subject arrays are loaded in order, so only section indices 0 to 6 have a subject
        // list.
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_1)));
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_2)));
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_3)));
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_4)));
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_5)));
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_6)));
        subjects.add(Arrays.asList(getResources().getStringArray(R.array.contact_us_subjects_7)));
        
        // Reapplying the stored indices to the fresh lists keeps the user's choice visible after a
        // language change.
        sectionButton.setText(sections.get(selectedSectionId));
        subjectButton.setText(subjects.get(selectedSectionId).get(selectedSubjectId));
    }
       
    private View.OnClickListener doneClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String body = bodyText.getText().toString();
            // An empty body stops here with an error dialog and nothing is sent.
            if (body.length()==0) {
                Dialogs.showDefaultDialog(activity, R.string.error_alert_title, R.string.contact_us_empty_body);
            } else {
                String emailAddress;
                try {
                    // Dots are turned into semicolons and split on, giving the host parts; for a
                    // URL with parts x.y.z the recipient domain becomes y.z.
                    String serverUrlParts[] = Settings.serverUrl.replace('.', ';').split(";");
                    Debug.logI(TAG, "Url parts = " + serverUrlParts.toString());
                    emailAddress = String.format("appsupport@%s.%s", serverUrlParts[1], serverUrlParts[2]);
                    Debug.logI(TAG, "Url parts = " + serverUrlParts.toString());
                } catch (IndexOutOfBoundsException e) {
                    Debug.logW(TAG, "Error while convering server url [" + Settings.serverUrl + "] to address. " +
                            "Using epmpty address instead.");
                    emailAddress = "";
                }
                
                Debug.logI(TAG, "E-mail address = [" + emailAddress + "]");
                // The title joins section and subject text with a colon, so section A with subject
                // B gives A:B.
                String title = String.format("%s:%s", sections.get(selectedSectionId),
                        subjects.get(selectedSectionId).get(selectedSubjectId));
                
                Intent intent = new Intent(Intent.ACTION_SEND); 
                intent.setType("plain/text"); 
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ emailAddress });
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title); 
                intent.putExtra(android.content.Intent.EXTRA_TEXT, body); 

                // The chooser lets the user pick which app sends the message.
                startActivity(Intent.createChooser(intent, getString(R.string.contact_us_send_via)));

            }
        }
    };
    
    private View.OnClickListener sectionClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialogs.showStringCollectionDialog(activity, R.string.contact_us_section, sections,
                    new OperationCallback<String>() {
                
                @Override
                public void callback(OperationCallback.ResultEntry<String> result) {
                    sectionButton.setText(result.item);
                    // The dialog's tag is taken as the position of the chosen entry, and that
                    // position becomes the new section index.
                    selectedSectionId = (Integer) result.tag;
                    // The subject index is reset because the previous one may not exist in the new
                    // section's list.
                    selectedSubjectId = 0;
                    subjectButton.setText(subjects.get(selectedSectionId).get(selectedSubjectId));
                }
            });
        }
    };
    
    private View.OnClickListener subjectClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the subjects of the current section are offered.
            Dialogs.showStringCollectionDialog(activity, R.string.contact_us_subject, subjects.get(selectedSectionId), 
                    new OperationCallback<String>() {
                
                @Override
                public void callback(OperationCallback.ResultEntry<String> result) {
                    subjectButton.setText(result.item);
                    // The tag is again the chosen position, here within the current section's
                    // subjects.
                    selectedSubjectId = (Integer) result.tag;
                }
            });
        }
    };
}
