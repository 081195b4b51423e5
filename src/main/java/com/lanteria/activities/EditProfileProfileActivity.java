/*
 * Edits the current user's profile inside a parent EditProfileMainActivity: birthday, screen name,
 * chat-up line, password and location, plus shortcuts to the photos, blacklist, contact and logout
 * screens. Pending edits go into the shared static EditProfileMainActivity.profileUpdateBuilder
 * rather than the user's vCard. load() renders from that builder and the vCard.
 * onSaveButtonClicked hands saveCallback to the parent's trySave, whose result either commits the
 * builder's screen name into the vCard or rolls it back. If the vCard or builder isn't ready yet,
 * load() defers itself to a user-info listener. Dialogs open on getParent(), which is cast to
 * EditProfileMainActivity, so the activity must be hosted by that parent.
 */
package com.lanteria.activities;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.models.User;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;

public class EditProfileProfileActivity extends LocalizableActivity {
    private final String TAG = "EditProfileActivity";
    
    /**
     * Intent boolean extra; when true, onCreate opens the upload-photo dialog right away.
     */
    public static final String KEY_SHOW_UPLOAD = "com.lanteria.show.upload";

    /**
     * Replaces the default birthdate with the builder's birthday; load() calls this only once the
     * builder is filled.
     */
    private void loadValues() {
        birthdate = EditProfileMainActivity.profileUpdateBuilder.getBirthday();
    }

    /**
     * Initial value for birthdate and the fallback for parse. birthdate starts as a clone, so
     * setYear, setMonth and setDate on it never change this default.
     */
    final Date defaultBirthdate = new Date(1980, 1, 1);
    private Date      birthdate = (Date)defaultBirthdate.clone();
    private TextView   ageTextView;
    private TextView   locationTextView;
    private Button     locationButton;
    private TextView   chatUpLineTextView;
    private View       changeLanguageButton;
    private Button     birthdayButton;
    private TextView   nameTextView;
    private ProgressImageSwitcher photoImageView;
    private TextView   screennameButton;

    /**
     * Set by the broadcast receiver and consumed in onResume, so a main-photo change made on
     * another screen shows when the user returns here.
     */
    private boolean    flagMainPhotoChanged = false;

    User                   user;
    private String                 password;

    /**
     * Registered in onCreate for the main-photo-updated action and unregistered in onDestroy. Both
     * calls must stay paired, because unregisterReceiver throws for a receiver that isn't
     * registered.
     */
    private BroadcastReceiver mainPhotoChangedReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    	    Debug.logD(TAG, "Main photo changed action received: "+ user);
    		flagMainPhotoChanged = true;
    	}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_profile);
        
        Debug.logD(TAG, "onCreate");

        // Views are looked up before init() and load() because both write into them, and user is
        // fetched before load() reads its vCard.
        changeLanguageButton = (Button)findViewById(R.id.user_info_change_language_button);
        birthdayButton       = (Button)findViewById(R.id.user_info_profile_birthday_button);
        screennameButton     = (TextView)findViewById(R.id.user_info_profile_screenname_button);
        photoImageView       = (ProgressImageSwitcher)findViewById(R.id.user_info_profile_photo_image);
        photoImageView.setOnClickListener(photoClickListener);
        ageTextView          = (TextView)findViewById(R.id.user_info_profile_age);
        locationTextView     = (TextView)findViewById(R.id.user_info_profile_location);
        chatUpLineTextView   = (TextView)findViewById(R.id.user_info_profile_chat_up_text);
        
        user = ComponentManager.getUserManager().getCurrentUser();
        Debug.logD(TAG, "EditProfileProfileActivity: onCreate");
        
        init();
        load();
        EditProfileMainActivity parent = ((EditProfileMainActivity)getParent());
        refreshScreenName(EditProfileMainActivity.profileUpdateBuilder.getScreenName());
        
        boolean showUpload = getIntent().getBooleanExtra(KEY_SHOW_UPLOAD, false);
        if (showUpload) {
            Debug.logD(TAG, "Showing upload photo dialog");
            Dialogs.showUploadPhotoDialog(getParent(), uploadCallback);
        }
        
        registerReceiver(mainPhotoChangedReceiver, new IntentFilter("com.lanteria.PHOTO.MAIN.UPDATED"));                
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads only when a photo URL exists. Otherwise the flag stays set, so a later resume
    	// retries once the vCard has a URL.
    	if (flagMainPhotoChanged && user.getVCard().getPhotoUrl() != null){
    		flagMainPhotoChanged = false;
    		ComponentManager.getResourceManager().requestImage(user, photoImageView);
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is also removed here because load() may have added it and vCardReceived may
        // never have fired.
        unregisterReceiver(mainPhotoChangedReceiver);
        ComponentManager.getUserManager().removeUserInfoListener(userInfoReceiveListener);
    }

    /**
     * The null check covers layouts that have no language button.
     */
    public void init() {
        // if can't change language hide language button
        if(!ComponentManager.getLocalizationManager().hasLocalizations()
                && changeLanguageButton != null) {
            Debug.logD(TAG, "No available localizations");
            changeLanguageButton.setVisibility(View.GONE);
        }
    }

    public void load() {
        // Defers rendering: when the vCard or the shared builder isn't ready, this registers
        // userInfoReceiveListener, whose vCardReceived calls load() again. Each full call
        // re-renders every field and requests the photo, so the callbacks below use load() as a
        // complete refresh.
        if(user.getVCard() == null || !EditProfileMainActivity.profileUpdateBuilder.isFilled()) {
            ComponentManager.getUserManager().addUserInfoListener(userInfoReceiveListener);
            return;
        }
        
        loadValues();
        loadDate();
        ageTextView.setText(getString(R.string.user_info_age, user.getVCard().getAge()));
        locationTextView.setText(user.getVCard().getLocationString());
        
        if (locationButton != null) {
            locationButton.setText(user.getVCard().getCountry());
        }
        
        String chatUpLine = EditProfileMainActivity.profileUpdateBuilder.getChatUpLine(); 
        // A null chat-up line shows as empty text.
        if (chatUpLine == null) chatUpLine = "";
        chatUpLineTextView.setText(chatUpLine);
        
        ComponentManager.getResourceManager().requestImage(user, photoImageView);
    }

    private UserManager.UserInfoReceiveListener userInfoReceiveListener = new UserManager.UserInfoReceiveListener() {
        @Override
        public void vCardReceived(User u) {
            // Ignores vCards of other users. After loading, the listener removes itself so later
            // vCards don't re-render the screen.
            if(u.equals(ComponentManager.getUserManager().getCurrentUser())) {
                load();
                ComponentManager.getUserManager().removeUserInfoListener(this);
            }
        }

        @Override
        public void photoReceived(User u) {}
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComponentManager.getActivityManager().showMyPhotosActivity();
        }
    };

    public void onChangeLanguageButtonClicked(View v) {
        Dialogs.showChangeLanguageDialog(getParent());
    }

    public void onBlacklistButtonClicked(View v) {
        ComponentManager.getActivityManager().startFrameActivity(null,
                                        BlacklistListActivity.class, false,
                                        true, false, false, getResources()
                                        .getString(R.string.activity_header_title_blacklist));
    }

    public void onLogoutButtonClicked(View v) {
    	ComponentManager.getActivityManager().logout();
    }

    public void onLocationButtonClicked(View v){
        Dialogs.showChangeLocationDialog(getParent(), new OperationCallback<String>() {
            @Override
            public void callback(ResultEntry<String> response) {
                if (response == null || response.exception != null)
                    return;
                // Country goes straight into the vCard, not the builder, and load() redraws the
                // location fields. A null or failed response changes nothing.
                ComponentManager.getUserManager().getCurrentUser().getVCard().setCountry(response.item);
                load();
            }
        });
    }
    
    /**
     * After a successful upload, result.tag carries a Boolean that says whether the upload became
     * the main photo. Only then is the image re-requested with forceRequestImage instead of
     * requestImage.
     */
    private OperationCallback uploadCallback = new OperationCallback() {
        @Override
        public void callback(ResultEntry result) {
            if (result.exception == null) {
                Boolean isMain = (Boolean) result.tag;
                if (isMain) {
                    ComponentManager.getResourceManager().forceRequestImage(
                                    ComponentManager.getUserManager().getCurrentUser(), photoImageView);
                }
            }
        }
    };

    public void onUploadButtonClicked(View v) {
        Dialogs.showUploadPhotoDialog(getParent(), uploadCallback);
    }

    /**
     * Result of the screen-name dialog. The new name goes only into the builder and the button
     * text; the vCard keeps the old name until saveCallback sees a successful save. Entering the
     * vCard's current name just shows a toast and changes nothing.
     */
    private OperationCallback<String> screennameChangedListener = new OperationCallback<String>() {
        @Override
        public void callback(ResultEntry<String> result) {
            if (result.exception != null) {
                Debug.logE(TAG, "Error while changing screen name", result.exception);
            } else {
                String newScreenName = result.item;
                Debug.logI(TAG, "New screenname: [" + newScreenName + "]");
                String oldScreenName = user.getVCard().getScreenName();
                if (oldScreenName.equals(newScreenName))
					Toast.makeText(EditProfileProfileActivity.this, "Old and new screen names equals.",
                            Toast.LENGTH_SHORT).show();
                else {
                    refreshScreenName(newScreenName);
                    EditProfileMainActivity.profileUpdateBuilder.setScreenName(newScreenName);
                }
            }
        }
    };

    public void onScreennameButtonClicked(View v) {
        Dialogs.showScreennameChangeDialog(getParent(), EditProfileMainActivity.profileUpdateBuilder.getScreenName(),
                                                        screennameChangedListener);
    }

    /**
     * Fills the name into the button_my_screenname string pattern with String.format.
     */
    private void refreshScreenName(String name) {
        String format = getString(R.string.button_my_screenname);
        screennameButton.setText(String.format(format, name));        
    }
    
    /**
     * Local date format for the birthday button. format expects the Date's year field to hold the
     * full calendar year, as onDateSet stores it, and shifts it to the 1900-based field only while
     * formatting.
     */
    private DateFormat dateFormat = new DateFormat() {
        @Override
        public Date parse(String string, ParsePosition position) {
            Date result = null;
            try {
                int pos = position.getIndex();
                // Reads fixed-width year, month and day digits starting at the position, skipping
                // one separator character after the year and after the month. For example,
                // "1990-05-12" gives year 1990, month 5 and day 12, and leaves the index at 10.
                // Any failure, such as a short string or non-digits, returns a copy of the default
                // birthdate and leaves the index untouched.
                int year = Integer.valueOf(string.substring(pos, pos+4)); pos+=5;
                int month = Integer.valueOf(string.substring(pos, pos+2)); pos+=3;
                int day = Integer.valueOf(string.substring(pos, pos+2)); pos+=2;
                position.setIndex(pos);
                
                result = new Date(year, month, day);
            }
            catch(Exception e) {
                // fall back to the default birthdate
                result = new Date(defaultBirthdate.getYear(), defaultBirthdate.getMonth(), defaultBirthdate.getDate());
            }
            return result;
        }
        
        @Override
        public StringBuffer format(Date date, StringBuffer buffer, FieldPosition position) {
            // Example: a birthday picked as 1990 is stored with getYear() == 1990. Subtracting
            // 1900 makes the Date represent 1990 for "MMM dd, yyyy". The year is added back
            // afterwards because the caller's Date, here birthdate itself, is changed in place.
            date.setYear(date.getYear() - 1900);
            buffer.append(android.text.format.DateFormat.format("MMM dd, yyyy", date));
            date.setYear(date.getYear() + 1900);
            return buffer;
        }
    };
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker gives the calendar year and a month from 0 to 11, stored unchanged into
            // birthdate. The same Date is then handed to the builder and the button text is
            // refreshed.
            birthdate.setYear(year);
            birthdate.setMonth(monthOfYear);
            birthdate.setDate(dayOfMonth);
            EditProfileMainActivity.profileUpdateBuilder.setBirthday(birthdate);
            loadDate();
        }
    };

    private void loadDate() {
        birthdayButton.setText(getString(R.string.button_my_birthday, dateFormat.format(birthdate)));
    }

    public void onBirthdayButtonClicked(View v) {
        // Opens the picker on the parent with the current birthdate as its starting value.
        Dialogs.showDatePickDialog(getParent(), birthdate, dateSetListener);
    }

    public void onContactUsButtonClicked(View v) {
        ComponentManager.getActivityManager().startFrameActivity(null,
                              ActivityContactUs.class, false,
                              true, false, false, getString(R.string.contact_us_button));
    }
    
    public void onMyPhotosButtonClicked(View v) {
        ComponentManager.getActivityManager().showMyPhotosActivity();
    }

    public void onReceivedPhotosButtonClicked(View v) {
        ComponentManager.getActivityManager().startFrameActivity(null,
                                ReceivedPhotosActivity.class, true, true,
                                false, false, null);
    }

    public void onPasswordButtonClicked(View v) {
        // The dialog is shown on the activity manager's main activity. Whatever item it returns is
        // kept and put into the builder for the next save.
        Dialogs.showPasswordChangeDialog(ComponentManager.getActivityManager().mainActivity, new OperationCallback<String>() {
            @Override
            public void callback(ResultEntry<String> result) {
                password = result.item;
                EditProfileMainActivity.profileUpdateBuilder.setPassword(password);
            }
        });
    }
    
    /**
     * Receives the parent's save result. On failure, the builder and button are reset to the
     * vCard's screen name, which discards the pending name. On success, a non-null builder name is
     * written into the vCard, stored by the resource manager and passed to the parent's
     * setScreenName.
     */
    OperationCallback<Object> saveCallback = new OperationCallback<Object>() {
		
		@Override
		public void callback(ResultEntry<Object> result) {
		    com.brivavik.utils.Debug.logI(TAG, "Save callback.");
		    if (result.exception != null) {
		    	Debug.logE(TAG, "Error while saving profile", result.exception);
		    	String oldScreenName = user.getVCard().getScreenName();
		    	EditProfileMainActivity.profileUpdateBuilder.setScreenName(oldScreenName);
				refreshScreenName(oldScreenName);
		    }
			else {
				String nameFromBuiler = EditProfileMainActivity.profileUpdateBuilder.getScreenName();
				if (nameFromBuiler != null) {
					user.getVCard().setScreenName(nameFromBuiler);
                    ComponentManager.getResourceManager().storeScreenname(nameFromBuiler);
					((EditProfileMainActivity)getParent()).setScreenName(nameFromBuiler);
				}
			}
		}
	};

    public void onSaveButtonClicked(View v) {
		((EditProfileMainActivity) getParent()).trySave(saveCallback);
    }
    
	public void onChatUpLineClicked(View v) {
	    Debug.logD(TAG, "onChatUpLineClicked");
	    Dialogs.showEnterMultiEditDialog(getParent(), getString(R.string.edit_profile_chat_up_line), EditProfileMainActivity.profileUpdateBuilder.getChatUpLine(), 
	            getString(R.string.chat_up_line_hint), new OperationCallback<String> () {
            @Override
            public void callback(ResultEntry<String> result) {
                // A null item leaves the chat-up line unchanged; otherwise the builder is updated
                // and load() redraws it.
                if (result.item != null) {
                    EditProfileMainActivity.profileUpdateBuilder.setChatUpLine(result.item);
                    load();
                }
            }
        });
	}
}
