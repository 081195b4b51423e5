/*
 * Lets the user change their country and city. After the profile is loaded, a country label and an
 * autocomplete city field are prefilled from the profile's geo data. Saving chains two requests:
 * LocationButtonListener sends the country code, the SetUserCountryMsAction handler then sends the
 * typed city as a post-code update, and the UpdateUserPostCodeMsAction handler writes the returned
 * country code and city into the profile. City suggestions arrive as a LookupAddressMsAction and
 * replace the field's adapter. Several fields are package-visible so the listener classes can
 * reach the managers and views.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.ui.fragments.LoginAwareFragment;

import java.util.Collections;
import java.util.List;

import tn.multisite.api.actions.LookupAddressMsAction;
import tn.multisite.api.actions.SetUserCountryMsAction;
import tn.multisite.api.actions.UpdateUserPostCodeMsAction;
import tn.multisite.api.data.AddressMs;
import tn.network.core.models.data.profile.Profile;

public class ChangeLocationFragment extends LoginAwareFragment {
    private AutoCompleteTextView cityField;
    private Button submitButton;
    TextView countryText;
    MultisiteNetworkManager manager;
    DatingApplication app;
    SearchManagerMs searchManager;
    private List<String> cities;
    private ArrayAdapter<String> cityAdapter;

    public static ChangeLocationFragment newInstance() {
        return new ChangeLocationFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (DatingApplication) getActivity().getApplication();
        manager = (MultisiteNetworkManager) app.getNetworkManager();
        // LocationButtonListener reads manager and searchManager, so clicks depend on these casts
        // having run here.
        searchManager = (SearchManagerMs) app.getSearchManager();
        if (isProfileLoaded()) {
            initButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_change_location, container, false);
    }

    private void initButton() {
        submitButton = (Button) getView().findViewById(ViewIds.change_location_btn);
        submitButton.setOnClickListener(clickListener);
        initFields();
    }

    private void initFields() {
        countryText = (TextView) getView().findViewById(ViewIds.change_country_text);
        Profile profile = app.getUserManager().getCurrentProfile();

        // The country is shown as plain text, and LocationButtonListener converts this displayed
        // name back to a key.
        countryText.setText(profile.getGeo().getCountry());

        cityField = (AutoCompleteTextView) getView().findViewById(ViewIds.change_city_field);
        cityField.setText(profile.getGeo().getCity());
        // The watcher is added after setText, so prefilling the city does not reach it.
        cityField.addTextChangedListener(cityWatcher);
    }

    private TextWatcher cityWatcher = new CityTextWatcher(this);

    public void onMsServerAction(LookupAddressMsAction action) {
        if (action.isSuccess()) {
            // The list from the response is sorted in place in natural String order. Each
            // successful lookup builds a new adapter that replaces the previous one.
            cities = action.getResponse().getData();
            Collections.sort(cities);
            cityAdapter = new ArrayAdapter<String>(getActivity(), LayoutResources.list_item_text, cities);
            cityField.setAdapter(cityAdapter);
            // Filtering with the current text at once lists matches for what is already typed,
            // instead of waiting for the next keystroke.
            cityAdapter.getFilter().filter(cityField.getText());
        }
    }

    final void updateButtonState() {
        // Any non-empty city enables the button, even one equal to the stored city.
        boolean active = !TextUtils.isEmpty(cityField.getText().toString());
        submitButton.setEnabled(active);
    }

    @Override
    protected void onDeferredLoad() {
        initButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        manager.register(this);
    }

    @Override
    public void onStop() {
        // Posting requestFinished here closes any save still in progress when the screen stops.
        app.getEventBus().post(AnalyticsEvents.requestFinished());
        manager.unregister(this);
        super.onStop();
    }

    public void onMsServerAction(SetUserCountryMsAction action) {
        // No requestFinished is posted on success because the chain goes on, and the post-code
        // handler posts it.
        if (action.isSuccess()) {
            // Country saved; now send the entered city
            manager.updatePostCode(null, cityField.getText().toString());
        } else {
            app.getEventBus().post(AnalyticsEvents.requestFinished());
            // A failure without an exception only ends the request and shows nothing.
            if (action.getException() != null) {
                ((DialogManager) app.getUiMediatorPrimary()).showDialog((String) null, (DialogCallback) null, action.getException().getMessage());
            }
        }
    }

    public void onMsServerAction(UpdateUserPostCodeMsAction action) {
        if (action.isSuccess()) {
            Toast.makeText(app, StringResourceIds.settings_save_profile_success, Toast.LENGTH_SHORT).show();

            // The current profile object is changed in place with the country code and city the
            // server returned, then passed to cacheProfile.
            Profile p = app.getUserManager().getCurrentProfile();
            AddressMs address = action.getResponse().getData();
            p.setCountryCode(address.getCountryCode());
            p.setCity(address.getCity());

            app.getUserManager().cacheProfile(p);
        } else {
            if (action.getException() != null) {
                ((DialogManager) app.getUiMediatorPrimary()).showDialog((String) null, (DialogCallback) null, action.getException().getMessage());
            }
        }
        // This is posted on both outcomes and ends the request begun by the button click.
        app.getEventBus().post(AnalyticsEvents.requestFinished());
    }

    LocationLookupHandler locationListener = new LocationLookupHandler(this);
    private View.OnClickListener clickListener = new LocationButtonListener(this);

}
