/*
 * Search-criteria section in which a country spinner and a location autocomplete field edit a
 * bound SearchData. init inflates the layout and loads the country names. The inputs are wired
 * only when logged in, or later on each ProfileRefreshEvent received while attached. Choosing a
 * country stores its code in searchData and notifies the CriteriaListener. A LookupAddressMsAction
 * reply refills the location suggestions. bindSearchData pushes an existing SearchData back into
 * the spinner and the field, and applyLocation writes a chosen location into it. Registrations for
 * events and server actions are made on attach and dropped on detach.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.ui.fragment.content.CriteriaListener;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.LocationEntry;
import com.galbeto.sdk.model.SearchData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tn.multisite.api.actions.LookupAddressMsAction;

public class SearchParamsLocationSection extends LinearLayout {

    private Spinner countrySpinner;
    protected ArrayAdapter<String> countryAdapter;
    ArrayAdapter<String> locationAdapter;
    /**
     * Display names of the countries. countryAdapter is built on this list, so spinner positions
     * index into it.
     */
    protected List<String> countries = new ArrayList<String>();
    protected SearchData searchData;
    protected AutoCompleteTextView locationInput;
    protected CriteriaListener listener;
    private SearchManagerMs searchManager;
    private MultisiteNetworkManager networkManager;
    /**
     * Minimum number of characters, used both as the dropdown threshold and by shouldLookup.
     */
    private final int minQueryLength = 3;
    protected AdapterView.OnItemSelectedListener countrySelectedListener = new SearchCountrySelectedListener(this);
    protected TextView.OnEditorActionListener editorActionListener = new SearchLocationEditorActionListener(this);
    private final TextWatcher textWatcher = new SearchLocationTextWatcher(this);
    private AdapterView.OnItemClickListener locationClickListener = new SearchLocationItemClickListener(this);
    DatingApplicationMS app;

    public SearchParamsLocationSection(Context context) {
        super(context);
        init(context);
    }

    public SearchParamsLocationSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchParamsLocationSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // getLayoutId can be overridden and is called from the constructor, so an override cannot
        // rely on the subclass's own fields being set.
        inflate(context, getLayoutId(), this);

        app = (DatingApplicationMS) context.getApplicationContext();
        networkManager = app.getNetworkManager();
        searchManager = (SearchManagerMs) app.getSearchManager();
        // Replaces the empty initial list, and setupCountrySpinner builds its adapter on this one.
        countries = searchManager.getLocationNames();

        // Without a login, the inputs stay unwired and locationInput stays null until a
        // ProfileRefreshEvent arrives.
        if (networkManager.isLoggedIn()) {
            setupLocationInput();
            setupCountrySpinner();
        }
    }

    public void onEvent(ProfileRefreshEvent event) {
        // Builds both inputs again, with new adapters.
        setupLocationInput();
        setupCountrySpinner();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps a repeated attach from registering twice; only
        // ProfileRefreshEvent is subscribed.
        app.getEventBus().unregister(this);
        app.getEventBus().register(this, ProfileRefreshEvent.class);
        // Clears any earlier LookupAddressMsAction registration for the same reason before
        // registering again.
        networkManager.unregisterMsAction(this, LookupAddressMsAction.class);
        networkManager.registerServerAction(this, LookupAddressMsAction.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        app.getEventBus().unregister(this);
        networkManager.unregisterMsAction(this, LookupAddressMsAction.class);
    }

    protected int getLayoutId() {
        return LayoutResources.section_search_params_location;
    }


    protected void setupCountrySpinner() {
        countryAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, countries);
        // The closed spinner uses the platform item layout, and the open list uses the app's own
        // drop-down item layout.
        countryAdapter.setDropDownViewResource(LayoutResources.item_spinner_drop_down);

        countrySpinner = (Spinner) findViewById(ViewIds.search_country_input);
        countrySpinner.setClickable(true);

        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(countrySelectedListener);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        countrySpinner.setDropDownVerticalOffset((int) getResources().getDimension(DimenIds.Search_Country_DropDown_Offset));
    }

    protected void setupLocationInput() {
        locationInput = (AutoCompleteTextView) findViewById(ViewIds.search_location_input);
        locationAdapter = new ArrayAdapter<String>(getContext(), LayoutResources.item_spinner_drop_down, new ArrayList<String>());

        locationInput.setAdapter(locationAdapter);
        locationInput.setOnItemClickListener(locationClickListener);
        locationInput.addTextChangedListener(textWatcher);
        // Suggestions appear only from 3 typed characters on, the same limit shouldLookup uses.
        locationInput.setThreshold(minQueryLength);
        locationInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * position indexes countryAdapter, and getKeyByLocation maps the display name back to its
     * code.
     */
    protected void onCountrySelected(int position) {
        if (searchData != null) {
            String code = searchManager.getKeyByLocation(countryAdapter.getItem(position));
            searchData.setCountryCode(code);
            if (listener != null) {
                listener.onCriteriaChanged();
            }
        }

        // Posts the runnable on the location field with a 200 ms delay; locationInput must already
        // be set by setupLocationInput.
        locationInput.postDelayed(new SearchLocationFocusRunnable(this), 200);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the location field's window token, so locationInput must be set.
        imm.hideSoftInputFromWindow(locationInput.getWindowToken(), 0);
    }

    protected boolean shouldLookup(CharSequence sequence, int start, int count) {
        // Example: start 0, count 4 and text "Lond" give true; start 2 and count 2 give false for
        // any text; text "Lo" gives false.
        return count != start && sequence.length() >= minQueryLength;
    }

    private void onAddressesLoaded(List<String> addresses, Throwable error) {
        if (error == null && addresses != null) {
            Collections.sort(addresses);
            // The context is cast to FragmentActivity, so the section must be created with one, or
            // the cast throws.
            FragmentActivity context = (FragmentActivity) getContext();

            if (context != null) {
                // setupLocationInput sets locationAdapter and locationInput together, and
                // onMsServerAction calls this only when locationInput is set.
                if (locationAdapter == null) {
                    locationAdapter = new ArrayAdapter<String>(context.getApplicationContext(), LayoutResources.list_item_text, addresses);
                    locationInput.setAdapter(locationAdapter);
                } else {
                    locationAdapter.clear();
                    locationAdapter.addAll(addresses);
                    locationInput.setAdapter(locationAdapter);
                    locationAdapter.notifyDataSetChanged();
                }
                // Filters with the current text so the dropdown shows matches from the new list.
                locationAdapter.getFilter().filter(locationInput.getText());
            }
        }
    }

    protected void requestLookup(String enteredLocation) {
        // searchData must be bound here; a null country code is sent as an empty string.
        String countryCode = searchData.getCountryCode();
        networkManager.lookupAddress(countryCode == null ? "" : countryCode, enteredLocation);
    }

    protected void selectCountry(int index) {
        // Does nothing before setupCountrySpinner has run.
        if (countrySpinner != null) {
            countrySpinner.setSelection(index, true);
        }
    }

    /**
     * Takes the location as the search location, closes the keyboard and tells the listener.
     */
    final void applyLocation(String location) {
        // Without a bound searchData the location is not stored, but the keyboard is still hidden
        // and the listener is still told.
        if (searchData != null) {
            searchData.setLocation(location);
        }
        hideKeyboard();
        if (listener != null) {
            listener.onCriteriaChanged();
        }
    }

    public String getLocationText() {
        // locationInput must be set by setupLocationInput before this is called.
        return locationInput.getText().toString();
    }

    public void onMsServerAction(LookupAddressMsAction action) {
        // Ignores failures and any reply that arrives before the location field is set up.
        if (action.isSuccess() && locationInput != null) {
            onAddressesLoaded(action.getResponse().getData(), action.getException());
        }
    }

    public void bindSearchData(SearchData data) {
        this.searchData = data;
        if (searchData != null) {
            // Example: a code with a known entry selects that entry's index in countries; an
            // unknown code selects index 0.
            if (!TextUtils.isEmpty(data.getCountryCode())) {
                LocationEntry location = searchManager.findLocationByKey(data.getCountryCode());
                selectCountry(location != null ? countries.indexOf(location.location) : 0);
            }

            if (!TextUtils.isEmpty(data.getLocation()) && locationInput != null) {
                locationInput.setText(data.getLocation());
                // Selects the whole restored text.
                locationInput.setSelection(0, data.getLocation().length());
            }
        }
    }

    public void setListener(CriteriaListener listener) {
        // A null listener is allowed; the notifying methods check for it before calling.
        this.listener = listener;
    }
}
