package com.galbeto.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.PropertyType;

import java.util.List;

import tn.network.core.models.data.Property;

/**
 * Lets the user pick one value of a profile property. The choice is broadcast with
 * ACTION_PROPERTY_CALLBACK: the property type (also as its ordinal under the PropertyType class
 * name), the index picked (also under "position") and the picked property's id.
 */
public class PropertyDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String ACTION_PROPERTY_CALLBACK = "com.galbeto.sdk.ui.dialog.ProfilePropertiesDialog.ACTION_PROPERTY_CALLBACK";
    public static final String EXTRA_PROPERTY_TYPE = "property_type";
    public static final String EXTRA_PROPERTY_INDEX = "property_index";
    public static final String EXTRA_PROPERTY_ID = "property_id";

    private PropertyType type;
    private int selectedIndex;

    public static PropertyDialog create(PropertyType type, int selectedIndex) {
        PropertyDialog dialog = new PropertyDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PROPERTY_TYPE, type);
        args.putInt(EXTRA_PROPERTY_INDEX, selectedIndex);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (PropertyType) getArguments().getSerializable(EXTRA_PROPERTY_TYPE);
        selectedIndex = getArguments().getInt(EXTRA_PROPERTY_INDEX);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Property> values = PropertyHelper.valuesMap.get(type);
        String[] titles = new String[values.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = values.get(i).getTitle();
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(titles, selectedIndex, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Property property = PropertyHelper.valuesMap.get(type).get(which);
        Intent intent = new Intent(ACTION_PROPERTY_CALLBACK);
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra(EXTRA_PROPERTY_TYPE, type);
        intent.putExtra(EXTRA_PROPERTY_INDEX, which);
        intent.putExtra(EXTRA_PROPERTY_ID, property.getId());
        // The keys the profile editor reads: the type's ordinal and the position picked.
        intent.putExtra(PropertyType.class.getName(), type.ordinal());
        intent.putExtra("position", which);
        getActivity().sendBroadcast(intent);
        dismiss();
    }
}
