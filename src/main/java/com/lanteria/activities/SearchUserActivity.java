/*
 * Builds a screen of search filters (gender, age range, location, country, with-photo and online
 * flags) as rows inflated into a scrolling layout. It loads saved values from the database
 * helper's extras when the screen is built, and writes them back on stop and before each search.
 * Tapping a row flips its control or opens a picker, and the picker's callback updates the fields
 * and calls refreshList to redraw the text rows. The search button copies the control states into
 * the fields, packs every field into an intent through prepareIntent, opens a regular or geo
 * result screen according to the type read in onResume, and then broadcasts refresh requests.
 */
package com.lanteria.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.activities.views.MembershipUpgradeHeader;
import com.lanteria.activities.views.NumberPicker;
import com.lanteria.models.User;

public class SearchUserActivity extends LocalizableActivity {

    /**
     * Sentinel meaning no location filter; when the location equals it, the location key is
     * removed from storage and left out of the search intent.
     */
    private static final String LOCATION_ANY = "Any";
    public final static String DEFAULT_LOCATION = LOCATION_ANY;
    
    /**
     * Bounds for both age pickers, and the defaults when no age is stored.
     */
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 93;
    
    private final String TAG = "SearchUserActivity";
    
    /**
     * Each key names both a stored preference and an extra in the search intent, so one set of
     * names serves both.
     */
    public final static String KEY_GENDER = "searchParam.gender";
    public final static String KEY_MIN_AGE = "searchParam.min_age";
    public final static String KEY_MAX_AGE = "searchParam.max_age";
    public final static String KEY_LOCATION = "searchParam.location";
    public final static String KEY_COUNTRY = "searchParam.country";
    public final static String KEY_ONLINE = "searchParam.online";
    public final static String KEY_WITH_PHOTOS = "searchParam.with_photos";
    
    /**
     * Intent extra that picks the result screen; the expected values are KEY_TYPE_REGULAR and
     * KEY_TYPE_GEO below.
     */
    public final static String KEY_SEARCH_TYPE = "SEARCH_TYPE";
    
    public final static int KEY_TYPE_REGULAR = 0;
    public final static int KEY_TYPE_GEO = 1;
    
    LinearLayout contentLayout;
    Button searchButton;
    
    private LayoutInflater inflater;    
    
    /**
     * Each ListItem keeps its row's text view and, for toggle rows, its control in tag;
     * refreshList and loadSelecton read these back.
     */
    private ListItem genderItem;
    private ListItem ageItem;
    private ListItem locationItem;
    private ListItem countryItem;
    private ListItem withPhotoItem;
    private ListItem onlineItem;
    
    /**
     * Current filter values: dialogs and loadSelecton change them, storeSearchPrefs saves them and
     * prepareIntent sends them. searchGender is true when the gender toggle is unchecked.
     */
    private boolean searchGender;
    private int searchMinAge;
    private int searchMaxAge;
    private String searchCountry; 
    private String searchLocation;
    private boolean searchOnline;
    private boolean searchWithPhoto;

    /**
     * Set on every onResume; a value other than the two types opens no result screen, but the
     * broadcasts are still sent.
     */
    private int resultType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);

        // The inflater must exist before init runs, because every add*Item method uses it.
        inflater = LayoutInflater.from(this);        
        
        init();
    }
    
    /**
     * Rebuilds the whole screen: setContentView replaces the old layout, then the fields are
     * reloaded from storage and the rows are added to the new content layout. Values chosen in a
     * dialog but not yet stored are therefore replaced by the stored ones.
     */
    void init() {
        setContentView(R.layout.search_user);
        
        searchButton = (Button) findViewById(R.id.search_user_button);
        searchButton.setOnClickListener(searchButtonClickListener);
        
        contentLayout = (LinearLayout) findViewById(R.id.search_scroll_content);
        
        MembershipUpgradeHeader membershipUpgradeHeader = (MembershipUpgradeHeader)findViewById(R.id.membership_upgrade_header);
        membershipUpgradeHeader.setOwnerActivity(this);

        // Params must load first, because initItems passes searchGender and the check flags to the
        // rows, and refreshList formats the loaded values.
        initSearchParams();
        initItems();
    }

    @Override
    public void onLocalizationChanged() {
        // init runs again afterwards so every row text is read anew from resources in the new
        // language.
        super.onLocalizationChanged();
        
        // reinitialize
        init();
    }
    
    @Override
    protected void onResume() {
        Intent intent = getIntent();
        // The type is read and then removed from the intent, so a later resume that brings no
        // fresh extra falls back to KEY_TYPE_REGULAR.
        resultType = intent.getIntExtra(KEY_SEARCH_TYPE, KEY_TYPE_REGULAR);
        intent.removeExtra(KEY_SEARCH_TYPE);
        
        Debug.logD(TAG, "onResume, resultType = " + resultType);
        
        super.onResume();
    }
    
    /**
     * Writes every filter to the database helper extras. An "Any" location is removed rather than
     * stored, so initSearchParams later reads null and restores the sentinel.
     */
    private void storeSearchPrefs() {
        ComponentManager.getDatabaseHelper().putExtra(KEY_GENDER, searchGender);
        ComponentManager.getDatabaseHelper().putExtra(KEY_MIN_AGE, searchMinAge);
        ComponentManager.getDatabaseHelper().putExtra(KEY_MAX_AGE, searchMaxAge);
        if (!LOCATION_ANY.equals(searchLocation)) {
            ComponentManager.getDatabaseHelper().putExtra(KEY_LOCATION, searchLocation);
        }
        else ComponentManager.getDatabaseHelper().removeExtra(KEY_LOCATION);
        ComponentManager.getDatabaseHelper().putExtra(KEY_WITH_PHOTOS, searchWithPhoto);
        ComponentManager.getDatabaseHelper().putExtra(KEY_ONLINE, searchOnline);
        ComponentManager.getDatabaseHelper().putExtra(KEY_COUNTRY, searchCountry);
    }
    
    @Override
    protected void onStop() {
        Debug.logD(TAG, "onStop");
        super.onStop();

        // Saves the fields as they stand; the gender and check flags are the values last copied by
        // loadSelecton, not read from the controls here.
        storeSearchPrefs();
    }
    
    /**
     * Reads each filter with a default. Gender defaults to the opposite of the current user's
     * isTargetGenderFemale, ages to 18 and 93, photos to on and online to off. Country and
     * location have no stored default, so a null becomes the user's own country or the "Any"
     * sentinel.
     */
    void initSearchParams() {
        
        Debug.logD(TAG, "Reading search params");
        
        final User currentUser = ComponentManager.getUserManager().getCurrentUser();
                
        searchGender = ComponentManager.getDatabaseHelper().getBooleanExtra(KEY_GENDER, !currentUser.getVCard().isTargetGenderFemale());
        searchMinAge = ComponentManager.getDatabaseHelper().getIntExtra(KEY_MIN_AGE, MIN_AGE);
        searchMaxAge = ComponentManager.getDatabaseHelper().getIntExtra(KEY_MAX_AGE, MAX_AGE);
        searchLocation = ComponentManager.getDatabaseHelper().getStringExtra(KEY_LOCATION);
        searchCountry = ComponentManager.getDatabaseHelper().getStringExtra(KEY_COUNTRY);
        searchWithPhoto = ComponentManager.getDatabaseHelper().getBooleanExtra(KEY_WITH_PHOTOS, true);
        searchOnline = ComponentManager.getDatabaseHelper().getBooleanExtra(KEY_ONLINE, false);
        if (searchCountry == null) searchCountry = ComponentManager.getUserManager().getCurrentUser().getVCard().getCountry(); // set defaults
        if (searchLocation == null) searchLocation = LOCATION_ANY;
    }
    
    /**
     * Creates the six ListItems, then adds their rows in display order with a separator between
     * each pair, eleven views in all. The age, location and country items start with null text and
     * get it from refreshList.
     */
    void initItems() {
        
        final Resources resources = getResources();

        genderItem = new ListItem(resources.getString(R.string.search_user_gender_list_item), ListItem.TYPE_GENDER_BOX, itemGenderClickListener);
        ageItem = new ListItem(ListItem.TYPE_DIALOG, itemAgeClickListener);
        locationItem = new ListItem(ListItem.TYPE_DIALOG, itemLocationClickListener);
        countryItem = new ListItem(ListItem.TYPE_DIALOG, itemCountryClickListener);
        withPhotoItem = new ListItem(resources.getString(R.string.search_user_with_photo_list_item), ListItem.TYPE_CHECK_BOX, itemWithPhotosClickListener);
        onlineItem = new ListItem(resources.getString(R.string.search_user_online_list_item), ListItem.TYPE_CHECK_BOX, itemOnlineClickListener);
        
        addGenderItem(genderItem, searchGender);
        addSeparator();
        addDialogItem(ageItem);
        addSeparator();
        addDialogItem(locationItem);
        addSeparator();
        addDialogItem(countryItem);
        addSeparator();
        addCheckItem(withPhotoItem, searchWithPhoto);
        addSeparator();
        addCheckItem(onlineItem, searchOnline);
        
        refreshList();
    }
    
    /**
     * Formats the three dialog rows from the current fields; for example, ages 18 and 93 fill the
     * age string resource with those two numbers. Each text goes into both the ListItem and its
     * text view, so addDialogItem must already have set textView.
     */
    private void refreshList() {
        final Resources resources = getResources();
        
        ageItem.text = resources.getString(R.string.search_user_age_list_item, 
                searchMinAge,
                searchMaxAge);
        ageItem.textView.setText(ageItem.text);
        
        locationItem.text = resources.getString(R.string.search_user_location_list_item, searchLocation);
        locationItem.textView.setText(locationItem.text);
        
        countryItem.text = resources.getString(R.string.search_user_country_list_item, searchCountry);
        countryItem.textView.setText(countryItem.text);
    }
    
    /**
     * The CheckBox is kept in listItem.tag for loadSelecton and also set as the row's tag. The
     * click listener receives the whole row and finds the box inside it.
     */
    private View addCheckItem(ListItem listItem, boolean isChecked) {
        View v = inflater.inflate(R.layout.search_user_check_list_item, null);
        final TextView textView = (TextView)v.findViewById(R.id.search_user_item_text_view);
        textView.setText(listItem.text);
        listItem.textView = textView;
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.search_user_item_check);
        checkBox.setChecked(isChecked);
        listItem.tag = checkBox;
        v.setTag(checkBox);
        v.setOnClickListener(listItem.clickListener);
        contentLayout.addView(v);
        return v;
    }
    
    private View addGenderItem(ListItem listItem, boolean isChecked) {
        View v = inflater.inflate(R.layout.search_user_gender_list_item, null);
        final TextView textView = (TextView)v.findViewById(R.id.search_user_item_text_view);
        textView.setText(listItem.text);
        listItem.textView = textView;
        ToggleButton toggleButton = (ToggleButton)v.findViewById(R.id.search_user_item_gender);
        // The toggle shows the inverse of searchGender and loadSelecton inverts it back, so
        // checked on screen means searchGender is false.
        toggleButton.setChecked(!isChecked);
        v.setTag(toggleButton);
        v.setOnClickListener(listItem.clickListener);
        listItem.tag = toggleButton;
        contentLayout.addView(v);
        return v;
    }
    
    private OnClickListener searchButtonClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Copies the control states into the fields first, so storage and the intent both
            // match what is on screen.
            loadSelecton();
            storeSearchPrefs();
            
            Intent intent = prepareIntent(
                    searchGender,
                    searchMinAge,
                    searchMaxAge,
                    searchLocation,
                    searchOnline,
                    searchWithPhoto,
                    searchCountry);
            
            // Regular results open with flags true, true, false, false and no header; geo results
            // get a header title and a restart flag in the intent.
            switch(resultType) {
                case KEY_TYPE_REGULAR:
                    ComponentManager.getActivityManager().startFrameActivity(intent, SearchResultsActivity.class, true, true, false, false, null);
                    break;
                case KEY_TYPE_GEO:
                    final String pageHeader = getResources().getString(R.string.activity_header_title_geo_search);
                    intent.putExtra("com.lanteria.RESTART_SEARCH", true);
                    ComponentManager.getActivityManager().startFrameActivity(intent, GeoSearchResultsActivity.class, true, false, true, false, pageHeader);
                    break;
            }
            
            // send broadcast to refresh the corresponding homepage data
            Intent intent1 = new Intent("com.lanteria.REFRESH_HOMEPAGE");
            intent1.putExtra("com.lanteria.RESPECT_SEARCH_PARAMS", true);
            sendBroadcast(intent1);
            
            // send broadcast to refresh the starmembers gallery data
            Intent intent2 = new Intent("com.lanteria.REFRESH.GALLERY");
            sendBroadcast(intent2);
        }
    };
    
    /**
     * Arrow rows have no control, so tag stays null and only the text view is kept for
     * refreshList.
     */
    private View addDialogItem(ListItem listItem) {
        View v = inflater.inflate(R.layout.search_user_arrow_list_item, null);
        final TextView textView = (TextView)v.findViewById(R.id.search_user_item_text_view);
        textView.setText(listItem.text);
        listItem.textView = textView;
        v.setOnClickListener(listItem.clickListener);
        contentLayout.addView(v);
        return v;
    }
    
    private View addSeparator() {
        View v = inflater.inflate(R.layout.search_user_divider_list_item, null);
        contentLayout.addView(v);
        return v;
    }
    
    /**
     * Holds one row's text, click listener and kind, plus the views made for it. tag is typed
     * TextView yet holds a CheckBox or ToggleButton, which works because both are TextView
     * subclasses.
     */
    public static class ListItem {
        public static final int TYPE_DIALOG = 0;
        public static final int TYPE_CHECK_BOX = 1;
        public static final int TYPE_GENDER_BOX = 2;
        public String text;
        public OnClickListener clickListener;
        public int type;
        public TextView tag;
        public TextView textView;
        
        /**
         * Delegates with a null listener, so a row built this way does nothing when tapped.
         */
        public ListItem(String text, int type) {
            this(text, type, null);
        }
        
        public ListItem(int type, OnClickListener clickListener) {
            this.clickListener = clickListener;
            this.text = null;
            this.type = type;
        }
        
        public ListItem(String text, int type, OnClickListener clickListener) {
            this.clickListener = clickListener;
            this.text = text;
            this.type = type;
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
        return true;
    }
    
    private void loadSelecton() {
        // Casts each tag to its control type, so initItems must have run first; before that the
        // tags are null.
        searchGender = !((ToggleButton)genderItem.tag).isChecked();
        searchOnline = ((CheckBox)onlineItem.tag).isChecked();
        searchWithPhoto = ((CheckBox)withPhotoItem.tag).isChecked();
    }
    
    /**
     * Builds an intent with no target class, which the caller sets. As in storeSearchPrefs, an
     * "Any" location is left out, so a missing location key means any location. Being static, it
     * gives other screens the same extras.
     */
    public static Intent prepareIntent(
            boolean gender,
            int minAge,
            int maxAge,
            String location,
            boolean online,
            boolean withPhotos,
            String country) {
        Intent intent = new Intent();
        intent.putExtra(SearchUserActivity.KEY_GENDER, gender);
        intent.putExtra(SearchUserActivity.KEY_MIN_AGE, minAge);
        intent.putExtra(SearchUserActivity.KEY_MAX_AGE, maxAge);
        if (!LOCATION_ANY.equals(location)) intent.putExtra(SearchUserActivity.KEY_LOCATION, location);
        intent.putExtra(SearchUserActivity.KEY_COUNTRY, country);
        intent.putExtra(SearchUserActivity.KEY_ONLINE, online);
        intent.putExtra(SearchUserActivity.KEY_WITH_PHOTOS, withPhotos);
        return intent;
    }
    
    private OnClickListener itemWithPhotosClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The listener sits on the whole row, so v is the row and tapping anywhere on it flips
            // the box.
            CheckBox checkBox = (CheckBox)v.findViewById(R.id.search_user_item_check);
            checkBox.setChecked(!checkBox.isChecked());
        }
    };
    
    private OnClickListener itemOnlineClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox)v.findViewById(R.id.search_user_item_check);
            checkBox.setChecked(!checkBox.isChecked());
        }
    };

    private OnClickListener itemGenderClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ToggleButton toggleButton = (ToggleButton)v.findViewById(R.id.search_user_item_gender);
            // Same row-level flip as the check rows, applied to the gender toggle.
            toggleButton.setChecked(!toggleButton.isChecked());
        }
    };
    
    private OnClickListener itemAgeClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Opens a dialog with two pickers, both limited to 18..93 and starting at the current
            // ages.
            final AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserActivity.this);
            final View view = inflater.inflate(R.layout.search_user_dialog_age, null);
            
            builder.setView(view);
            
            final NumberPicker minNumberPicker = (NumberPicker)view.findViewById(R.id.search_user_dialog_age_min);
            minNumberPicker.setRange(MIN_AGE, MAX_AGE);
            minNumberPicker.setCurrent(searchMinAge);

            final NumberPicker maxNumberPicker = (NumberPicker)view.findViewById(R.id.search_user_dialog_age_max);
            maxNumberPicker.setRange(MIN_AGE, MAX_AGE);
            maxNumberPicker.setCurrent(searchMaxAge);
            
            
            minNumberPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
                @Override
                public void onChanged(NumberPicker picker, int oldVal, int newVal) {
                    // Only changes to the minimum picker reset the maximum picker's range; for
                    // example, moving the minimum to 30 sets the maximum's range to 30..93.
                    maxNumberPicker.setRange(newVal, MAX_AGE);
                }
            });
            
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    minNumberPicker.clearFocus();
                    maxNumberPicker.clearFocus();
                    
                    // The fields change only on OK, and refreshList then redraws the age row.
                    searchMinAge = minNumberPicker.getCurrent();
                    searchMaxAge = maxNumberPicker.getCurrent();
                    
                    refreshList();
                }
            });
            
            // Cancel has no listener, so the ages keep their previous values.
            builder.setNegativeButton(R.string.cancel, null);
            
            builder.setTitle(R.string.search_user_age_dialog_title);
            
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };
    
    private OnClickListener itemCountryClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Lists the resource manager's available locations; the choice is handed to
            // selectCountryCallback.
            Dialogs.showListDialog(
                    SearchUserActivity.this,
                    R.string.search_user_country_dialog_title,
                    ComponentManager.getResourceManager().getAvailableLocations(),
                    selectCountryCallback);
        }
    };
    
    private OnClickListener itemLocationClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Locations are offered for the current searchCountry, so picking a country first
            // changes this list.
            Dialogs.showSearchLocationsDialog(
                    SearchUserActivity.this, 
                    searchCountry,
                    selectLocationCallback);
        }
    };
    
    private OperationCallback<String> selectCountryCallback = new OperationCallback<String>() {
        
        @Override
        public void callback(ResultEntry<String> result) {
            Debug.logD(TAG, "selectCountryCallback: " + result.item);
            // A null item is ignored. A new country resets the location to "Any", since the
            // locations offered depend on the country.
            if (result.item != null) {
                searchLocation = LOCATION_ANY;
                searchCountry = result.item;
                refreshList();
            }
        }
    };
    
    private OperationCallback<String> selectLocationCallback = new OperationCallback<String>() {
        
        @Override
        public void callback(ResultEntry<String> result) {
            // The chosen entry replaces the location and the rows are redrawn.
            searchLocation = result.item;
            refreshList();
        }
    };
}
