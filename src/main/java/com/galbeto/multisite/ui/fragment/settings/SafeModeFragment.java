package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ui.widget.SafeModeLayout;
import com.galbeto.sdk.ui.fragments.BaseFragment;

/**
 * The safe mode page: the safe mode bar (SafeModeLayout) set to the own profile's mode.
 */
public class SafeModeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_safe_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeModeLayout.attachTo(view, getApp());
    }
}
