package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.sdk.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of settings actions, one row per SettingsAction with its label. A tap is handed to the
 * callback with the row's position in getActions().
 */
public class SettingsListFragment extends BaseFragment {

    private final List<SettingsAction> actions = Arrays.asList(SettingsAction.values());

    SettingsActionListener callback;

    public void setCallback(SettingsActionListener callback) {
        this.callback = callback;
    }

    public List<SettingsAction> getActions() {
        return actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_settings_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> labels = new ArrayList<String>();
        for (SettingsAction action : actions) {
            labels.add(getString(action.getLabelResId()));
        }
        ListView listView = (ListView) view.findViewById(ViewIds.settings_list);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), LayoutResources.list_item_settings, labels));
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.clearSelection();
        }
    }
}
