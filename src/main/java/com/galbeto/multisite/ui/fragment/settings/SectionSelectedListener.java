package com.galbeto.multisite.ui.fragment.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galbeto.multisite.LayoutResources;

/**
 * Fills the subject spinner with the subjects of the section chosen; the first subject is
 * selected.
 */
class SectionSelectedListener implements AdapterView.OnItemSelectedListener {
    final ContactUsFragment fragment;

    SectionSelectedListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_spinner_item,
                fragment.subjects.get(position));
        adapter.setDropDownViewResource(LayoutResources.item_spinner_drop_down);
        fragment.subjectSpinner.setAdapter(adapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
