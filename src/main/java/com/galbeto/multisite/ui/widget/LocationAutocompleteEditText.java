/*
 * Autocomplete field that fills its suggestion list with addresses from the server. shouldLookup
 * decides whether the entered text needs a lookup. requestLookup sends the lookup through the
 * network manager, adding the country code from searchData when there is one. While attached, the
 * view is registered for LookupAddressMsAction. A successful reply is sorted, replaces the adapter
 * contents and is filtered against the current text. Item clicks and text changes are handled by
 * separate listener objects that each hold this view.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.model.SearchData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tn.multisite.api.actions.LookupAddressMsAction;

public class LocationAutocompleteEditText extends AutoCompleteTextView {

    private MultisiteNetworkManager addressManager;
    private com.galbeto.sdk.manager.BaseSearchManager searchManager;
    ArrayAdapter<String> adapter;
    com.galbeto.multisite.ui.fragment.content.CriteriaListener listener;
    SearchData searchData;

    public LocationAutocompleteEditText(Context context) {
        super(context);
        init();
    }

    public LocationAutocompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationAutocompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DatingApplicationMS application = (DatingApplicationMS) getContext().getApplicationContext();
        addressManager = application.getNetworkManager();
        searchManager = application.getSearchManager();

        // Starts with an empty list, which onAddressesLoaded later fills from server results.
        adapter = new ArrayAdapter<String>(getContext(), LayoutResources.list_item_text, new ArrayList<String>());
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
        addTextChangedListener(textWatcher);
        // On platforms before Lollipop, the tint is applied by hand through DrawableCompat; from
        // Lollipop on, the background is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            applyTint();
        }
    }

    private void applyTint() {
        // Wraps the current background so a tint list can be set on it, so getBackground() must be
        // non-null here.
        Drawable tintDrawable = DrawableCompat.wrap(getBackground());
        ColorStateList colorStateList = getResources().getColorStateList(ResourceIds.color_element_old_api);
        DrawableCompat.setTintList(tintDrawable, colorStateList);
        setBackgroundDrawable(tintDrawable);
    }

    public void onMsServerAction(LookupAddressMsAction action) {
        if (action.isSuccess()) {
            // A failed lookup is dropped, and the current suggestions stay as they were.
            onAddressesLoaded(action.getResponse().getData(), action.getException());
        }
    }

    private void onAddressesLoaded(List<String> addresses, Throwable error) {
        if (error == null && addresses != null) {
            // Sorts the received list in place, in natural String order.
            Collections.sort(addresses);
            if (adapter == null) {
                adapter = new ArrayAdapter<String>(getContext().getApplicationContext(), LayoutResources.list_item_text, addresses);
            } else {
                // Reuses the existing adapter and swaps its contents, rather than building a new
                // one.
                adapter.clear();
                adapter.addAll(addresses);
                adapter.notifyDataSetChanged();
            }
            // Setting the adapter again and filtering with the current text makes the dropdown
            // show entries from the new list that match what has been typed.
            setAdapter(adapter);
            adapter.getFilter().filter(getText());
        }
    }

    /**
     * Declared after the methods, but field initializers run before the constructor body, so init
     * can already register it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new LocationItemClickListener(this);

    private final TextWatcher textWatcher = new LocationTextWatcher(this);

    /**
     * Example: start 0, count 4 and text "Lond" give true; start 2 and count 2 give false for any
     * text; text "Lo" gives false because it has fewer than 3 characters.
     */
    final boolean shouldLookup(CharSequence sequence, int start, int count) {
        return count != start && sequence.length() >= 3;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing earlier registrations first keeps a repeated attach from registering this view
        // twice.
        addressManager.unregisterMsActions(this);
        addressManager.registerServerAction(this, LookupAddressMsAction.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        addressManager.unregisterMsActions(this);
    }

    protected void requestLookup(String enteredLocation) {
        // A missing searchData or an empty country code sends an empty string in its place.
        String countryCode = searchData != null ? searchData.getCountryCode() : null;
        addressManager.lookupAddress(enteredLocation, TextUtils.isEmpty(countryCode) ? "" : countryCode);
    }
}
