package com.galbeto.multisite.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the report list selects that reason.
 */
class ReasonItemClickListener implements AdapterView.OnItemClickListener {

    final ReportUserFragment fragment;

    ReasonItemClickListener(ReportUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectReason(position);
    }
}
