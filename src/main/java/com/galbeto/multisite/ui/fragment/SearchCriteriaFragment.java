/*
 * Builds the search-criteria screen, where gender, age range, online status, country spinner and
 * location autocomplete all edit one SearchData held in searchData. In onActivityCreated the data
 * is read from saved state or stored preferences, defaults are filled in, and initViews binds
 * every widget, while the helper listener classes in this package read and write the fragment's
 * package-visible fields. Child criteria screens open in a right-hand sliding panel and report
 * back through criteriaListener, which saves the data. collectCriteria copies widget values back
 * into searchData, and submitCriteria hands the result to criteriaSink and saves it. Event bus and
 * network manager registrations last from onStart to onStop.
 */
package com.galbeto.multisite.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.ui.fragment.content.AdvancedCriteriaFragment;
import com.galbeto.multisite.ui.fragment.content.BaseSearchFragment;
import com.galbeto.multisite.ui.fragment.content.CriteriaListener;
import com.galbeto.multisite.ui.fragment.content.LocationCriteriaFragment;
import com.galbeto.multisite.ui.widget.AgeRangeSeekBar;
import com.galbeto.multisite.ui.widget.SafeModeInSearchLayout;
import com.galbeto.multisite.ui.widget.SafeModeLayout;
import com.galbeto.multisite.ui.widget.SearchParamsLocationSection;
import com.galbeto.sdk.binding.OnlineStatusSelector;
import com.galbeto.sdk.events.BusEventChangeSafeModeAction;
import com.galbeto.sdk.events.BusEventSearchParamsChanged;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.widget.GenderSelector;
import com.galbeto.sdk.ui.widget.util.PanelPosition;
import com.galbeto.sdk.ui.widget.util.SlidingPanel;
import com.galbeto.sdk.ui.widget.util.SlidingPanelFactory;
import com.galbeto.sdk.util.Logger;

import java.util.Collections;
import java.util.List;

import tn.multisite.api.actions.GetCountriesMsAction;
import tn.multisite.api.actions.LookupAddressMsAction;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class SearchCriteriaFragment extends BaseFragment implements LikeOrNotCallbacks {
    protected final String logTag = "SearchFragment";

    protected SlidingPanel slidingPanel;

    protected SearchData searchData;

    protected BaseSearchFragment childFragment;
    protected LikeOrNotCallbacks searchListener;
    /**
     * Receives submitted criteria and is taken from createSearchListener in onAttach. By default
     * it is the fragment itself, which forwards to searchListener when one is set.
     */
    private LikeOrNotCallbacks criteriaSink;

    /**
     * Current age bounds, kept ordered by readAgeRange; they reach searchData only when
     * collectCriteria runs.
     */
    protected int minAge;
    protected int maxAge;
    protected GenderSelector genderSelector;
    protected TextView ageRangeText;
    private TextView minAgeText;
    private TextView maxAgeText;
    protected Button searchButton;
    private final String advancedTag = "search_advanced_criteria_fragment_tag";
    /**
     * Single-label age format, e.g. minAge 25 and maxAge 40 give "25 - 40".
     */
    private final String rangeFormat = "%d - %d";
    private final String locationTag = "search_location_criteria_fragment_tag";
    protected MultisiteNetworkManager networkManager;
    private TextView locationText;
    protected AgeRangeSeekBar<Integer> ageRangeBar;
    SearchActionListener actionListener = new SearchActionListener(this);

    /**
     * Subclasses may return another receiver. It is read once per attach, so the choice holds
     * until the next onAttach.
     */
    protected LikeOrNotCallbacks createSearchListener() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        criteriaSink = createSearchListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view exists by now, and loadCriteria needs it to bind widgets. A saved bundle takes
        // precedence over stored preferences there.
        loadCriteria(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts to the multisite manager; onStart and onStop register and unregister with it, and
        // loadCountries is called on it.
        networkManager = (MultisiteNetworkManager) getApp().getNetworkManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_search_criterias, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        networkManager.register(this);
        SafeModeLayout.attachTo(getView(), getApp());
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
        networkManager.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a view the widgets were never bound and collectCriteria would dereference them,
        // so nothing is saved and restoring falls back to preferences.
        if (getView() != null) {
            outState.putParcelable("extra_search_params", collectCriteria());
        }

        super.onSaveInstanceState(outState);
    }

    public void onMsServerAction(GetCountriesMsAction action) {
        // Countries arrive after loadCountries was called; once loaded, initLocationInput runs
        // again to fill the spinner.
        if (action.isSuccess()) {
            initLocationInput();
        }
    }

    public void onMsServerAction(LookupAddressMsAction action) {
        // The progress bar is hidden whether or not the lookup succeeded.
        locationProgress.setVisibility(View.INVISIBLE);
        if (action.isSuccess()) {
            locations = action.getResponse().getData();
            // Sorts the response list in place, in natural string order.
            Collections.sort(locations);
            locationAdapter = new ArrayAdapter<String>(getActivity(), LayoutResources.list_item_text, locations);
            locationInput.setAdapter(locationAdapter);
            // Filtering against the text now in the field before showing the dropdown keeps only
            // matching suggestions visible.
            locationAdapter.getFilter().filter(locationInput.getText());
            locationInput.showDropDown();
        }
    }

    /**
     * Binds every widget to searchData, so searchData must be loaded and the view created first.
     * loadCriteria reruns it on each reset.
     */
    protected void initViews() {
        genderSelector = (GenderSelector) getView().findViewById(ViewIds.search_gender);
        // A null gender leaves the selector as it is.
        if (searchData.getGender() != null) {
            genderSelector.setGender(searchData.getGender());
        }
        ageRangeText = (TextView) getView().findViewById(ViewIds.search_criterias_age_range);
        minAgeText = (TextView) getView().findViewById(ViewIds.age_range_min);
        maxAgeText = (TextView) getView().findViewById(ViewIds.age_range_max);
        // initAgeRange fills minAge and maxAge through loadAgeRange, so it must run before
        // updateAgeText.
        initAgeRange();
        updateAgeText();
        updateLocationText();
        bindOnlineStatus();
        getView().findViewById(ViewIds.search_params_advanced)
                .setOnClickListener(new ExtendSearchClickListener(this, advancedTag));
        initSlidingPanel();
        initLocationSection();
        View locationButton = getView().findViewById(ViewIds.search_params_location);
        // Layouts without a location button or a single age label skip those listeners.
        if (locationButton != null) {
            locationButton.setOnClickListener(new ExtendSearchClickListener(this, locationTag));
        }
        if (ageRangeText != null) {
            ageRangeText.setOnClickListener(new AgeRangeClickListener(this));
        }
        countrySpinner = (Spinner) getView().findViewById(ViewIds.search_menu_location);
        locationInput = (AutoCompleteTextView) getView().findViewById(ViewIds.search_location_spinner);
        locationProgress = (ProgressBar) getView().findViewById(ViewIds.search_location_progress);
        initLocationInput();
        searchButton = (Button) getView().findViewById(ViewIds.search_user_button);
        searchButton.setOnClickListener(searchClickListener);
        safeModeLayout = (SafeModeInSearchLayout) getView().findViewById(ViewIds.safe_mode_layout);
    }

    private void initSlidingPanel() {
        // The panel slides in from the right over the child frame that holds the criteria
        // fragments.
        slidingPanel = SlidingPanelFactory.create(PanelPosition.RIGHT,
                getView().findViewById(ViewIds.search_params_child_frame), true);
    }

    protected void bindOnlineStatus() {
        OnlineStatusSelector onlineStatusSelector = (OnlineStatusSelector) getView().findViewById(ViewIds.online_status_selector);
        // With neither online nor only-new set, search-all is switched on, e.g. online false and
        // only-new false give search-all true.
        if (!(searchData.isOnline() || searchData.isOnlyNew())) {
            searchData.setSearchAll(true);
        }
        onlineStatusSelector.setSearchData(searchData);
    }

    protected void updateAgeText() {
        // A layout has either the single range label or separate min and max labels, and the
        // separate labels must exist when the single one is absent.
        if (ageRangeText != null) {
            ageRangeText.setText(String.format(rangeFormat, minAge, maxAge));
        } else {
            minAgeText.setText(String.valueOf(minAge));
            maxAgeText.setText(String.valueOf(maxAge));
        }
    }

    protected void readAgeRange() {
        int start = ageRangeBar.getSelectedMinValue();
        int end = ageRangeBar.getSelectedMaxValue();
        // Orders the two thumb values so minAge never exceeds maxAge, e.g. 45 and 30 give minAge
        // 30 and maxAge 45. Equal values take the else branch with the same result.
        if (start < end) {
            minAge = start;
            maxAge = end;
        } else {
            minAge = end;
            maxAge = start;
        }
    }

    protected void initAgeRange() {
        ageRangeBar = (AgeRangeSeekBar<Integer>) getView().findViewById(ViewIds.search_menu_age);
        // The thumbs are bounded to ages 18 to 70, and the ticks start at 18 and step by 10 years.
        ageRangeBar.setRangeValues(18, 70);
        ageRangeBar.setTickValues(new Integer[]{18, 28, 38, 48, 58, 68, 78});
        ageRangeBar.setOnRangeSeekBarChangeListener(new AgeRangeChangeListener(this));
        // Must come before setting the selected values so the thumbs show the stored or default
        // bounds.
        loadAgeRange();
        ageRangeBar.setSelectedMinValue(minAge);
        ageRangeBar.setSelectedMaxValue(maxAge);
    }

    protected void loadAgeRange() {
        // Both ages zero means no range is stored, so the search manager's defaults apply; any
        // other pair is used as stored.
        if (searchData.getStartAge() == 0 && searchData.getEndAge() == 0) {
            minAge = (((SearchManagerMs) getApp().getSearchManager()).getMinAge());
            maxAge = (((SearchManagerMs) getApp().getSearchManager()).getMaxAge());
        } else {
            minAge = (searchData.getStartAge());
            maxAge = (searchData.getEndAge());
        }
    }

    /**
     * A safe-mode change at once resubmits and saves the current widget values.
     */
    public void onEvent(BusEventChangeSafeModeAction busEventChangeSafeModeAction) {
        submitCriteria();
    }

    public void onEvent(BusEventSearchParamsChanged event) {
        resetCriteria();
    }

    /**
     * Rebinds all widgets from the current searchData. With no bundle, readSearchParams keeps the
     * existing object and reads preferences only when it is null.
     */
    protected void resetCriteria() {
        loadCriteria((Bundle) null);
    }

    protected void loadCriteria(Bundle savedInstanceState) {
        Logger.debug(logTag, "Reading search params");
        readSearchParams(savedInstanceState);
        Profile myProfile = getApp().getUserManager().getCurrentProfile();
        // The profile's looking-for gender is only a default, used when the criteria carry no
        // gender.
        if (myProfile != null && searchData.getGender() == null) {
            searchData.setGender(myProfile.getLookingFor().getGender());
        }
        initViews();
    }

    protected void readSearchParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without this key yields null, so preferences are read instead.
            searchData = savedInstanceState.getParcelable("extra_search_params");
        }
        // An already loaded searchData is kept, which is why resets reuse the same object.
        if (searchData == null) {
            searchData = ((PreferencesManagerMs) getApp().getVManager()).getSearchData();
        }
    }

    private void initLocationSection() {
        SearchParamsLocationSection section = (SearchParamsLocationSection) getView()
                .findViewById(ViewIds.search_location_section);
        // Only some layouts have this section.
        if (section != null) {
            section.setListener(criteriaListener);
            section.bindSearchData(searchData);
        }
    }

    private void initLocationInput() {
        List<String> locationNames = ((SearchManagerMs) getApp().getSearchManager()).getLocationNames();
        // With no names cached, countries are requested and the spinner is filled later by
        // onMsServerAction. The location text is set either way.
        if (locationNames == null || locationNames.isEmpty()) {
            networkManager.loadCountries();
        } else {
            setupCountrySpinner(locationNames);
        }
        locationInput.setText(searchData.getLocation());
        locationInput.addTextChangedListener(locationWatcher);
    }

    private void setupCountrySpinner(List<String> locationNames) {
        countryAdapter = new ArrayAdapter<String>(getActivity(), LayoutResources.spinner_item_search, locationNames);
        countryAdapter.setDropDownViewResource(LayoutResources.list_item_text);
        countrySpinner.setAdapter(countryAdapter);
        String countryCode = searchData.getCountryCode();
        String location = ((SearchManagerMs) getApp().getSearchManager()).getLocationByKey(countryCode);
        Profile prof = getApp().getUserManager().getCurrentProfile();
        // The stored country is selected when its name is in the list.
        if (!TextUtils.isEmpty(location) && locationNames.contains(location)) {
            countrySpinner.setSelection(countryAdapter.getPosition(location));
        }
        // Falls back to the profile's geo country only when the stored code has no name and the
        // profile has geo data.
        if (prof != null && prof.getGeo() != null && TextUtils.isEmpty(location)) {
            String country = prof.getGeo().getCountry();
            if (locationNames.contains(country)) {
                int cid = countryAdapter.getPosition(country);
                countrySpinner.setSelection((cid < 0 ? countrySpinner.getSelectedItemPosition() : cid));
            }
        }
        countrySpinner.setPrompt(getResources().getString(StringResourceIds.search_user_country_dialog_title));
        countrySpinner.setOnItemSelectedListener(countrySelectedListener);
    }

    /**
     * Each child gets the shared searchData object and criteriaListener, so it works on this
     * fragment's data and reports changes back here. An unknown tag throws.
     */
    protected BaseSearchFragment createChildFragment(String tag) {
        BaseSearchFragment result;
        if (locationTag.equals(tag)) {
            result = createLocationFragment();
            result.setSearchData(searchData);
            result.setListener(criteriaListener);
        } else if (advancedTag.equals(tag)) {
            result = createAdvancedFragment();
            result.setSearchData(searchData);
            result.setListener(criteriaListener);
        } else {
            throw new RuntimeException("Cant create fragment. Unknown tag: " + tag);
        }

        return result;
    }

    protected LocationCriteriaFragment createLocationFragment() {
        return new LocationCriteriaFragment();
    }

    protected void updateLocationText() {
        // An empty location leaves the label's previous text. The label lookup is cached once it
        // is found.
        if (searchData != null && !TextUtils.isEmpty(searchData.getLocation())) {
            if (locationText == null) {
                locationText = (TextView) getView().findViewById(ViewIds.location);
            }
            if (locationText != null) {
                locationText.setText(searchData.getLocation());
            }
        }
    }

    /**
     * Copies widget values into searchData and returns that same object, so initViews must have
     * run. Ages are written after onCriteriaCollected, so a subclass hook cannot change them.
     */
    protected SearchData collectCriteria() {
        Gender gender = genderSelector.getGender();
        searchData.setGender(gender);
        onCriteriaCollected();
        searchData.setStartAge(minAge);
        searchData.setEndAge(maxAge);
        // The country code is overwritten only when the spinner exists and has a selection; a name
        // the search manager doesn't know stores null.
        if (countrySpinner != null && countrySpinner.getSelectedItem() != null) {
            String location = countrySpinner.getSelectedItem().toString();
            String countryCode = ((SearchManagerMs) getApp().getSearchManager()).getKeyByLocation(location);
            searchData.setCountryCode(countryCode);
        }
        searchData.setLocation(locationInput.getText().toString());
        return searchData;
    }

    protected void onCriteriaCollected() {
        // hook for subclasses; does nothing here
    }

    protected void submitCriteria() {
        // Collecting first means the receiver and the preferences both get the current widget
        // values.
        criteriaSink.onSearchDataUpdated(collectCriteria());
        saveCriteria();
    }

    protected void saveCriteria() {
        ((PreferencesManagerMs) getApp().getVManager()).setSearchData(searchData);
    }

    @Override
    public void onSearchDataUpdated(SearchData searchData) {
        // Without a registered listener the update is dropped.
        if (searchListener != null) {
            searchListener.onSearchDataUpdated(searchData);
        }
    }

    public void setSearchListener(LikeOrNotCallbacks searchListener) {
        this.searchListener = searchListener;
    }

    final void showChildFragment(BaseSearchFragment fragment, String tag) {
        // Showing the fragment already in the frame skips the transaction; either way the panel
        // opens.
        if (!fragment.equals(childFragment)) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.search_params_child_frame, fragment, tag)
                    .commit();
            childFragment = fragment;
        }
        showSlidingPanel();
    }

    BaseSearchFragment findOrCreateChildFragment(String tag) {
        // A fragment already held by the child manager under this tag is reused instead of
        // creating a new one.
        BaseSearchFragment result = (BaseSearchFragment) getChildFragmentManager().findFragmentByTag(tag);
        return result == null ? createChildFragment(tag) : result;
    }

    protected AdvancedCriteriaFragment createAdvancedFragment() {
        return new AdvancedCriteriaFragment();
    }

    private ArrayAdapter<String> countryAdapter;
    private ArrayAdapter<String> locationAdapter;
    private List<String> locations;
    Spinner countrySpinner;
    AutoCompleteTextView locationInput;
    ProgressBar locationProgress;

    protected SafeModeInSearchLayout safeModeLayout;

    public void showSlidingPanel() {
        // Covers calls made before initViews; creating the panel then needs the view to exist.
        if (slidingPanel == null) {
            initSlidingPanel();
        }
        slidingPanel.open();
    }

    /**
     * Listeners are built during field initialisation with this fragment, so they exist before
     * initViews attaches them.
     */
    protected View.OnClickListener searchClickListener = new SearchClickListener(this);

    private AdapterView.OnItemSelectedListener countrySelectedListener = new CountrySelectedListener(this);

    private final CriteriaListener criteriaListener = new CriteriaChangeListener(this);

    protected final TextWatcher locationWatcher = new LocationWatcher(this);
}
