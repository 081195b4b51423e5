package com.galbeto.sdk.ui.adapter;

import android.view.View;

class ReasonClickListener implements View.OnClickListener {
    final ReportUserAdapter adapter;
    final int position;

    ReasonClickListener(ReportUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectReason(position);
    }
}
