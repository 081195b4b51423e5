package com.galbeto.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import tn.network.core.models.data.Property;

/**
 * Single-choice list of the reasons a user can be reported for.
 */
public class ReportUserAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<Property> reasons;
    private ReasonAdapterListener reasonListener;
    private int selectedPosition = -1;

    public ReportUserAdapter(Activity activity, ArrayList<Property> reasons) {
        this.inflater = LayoutInflater.from(activity);
        this.reasons = reasons;
    }

    public void setReasonListener(ReasonAdapterListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Property getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        row.setText(getItem(position).getTitle());
        row.setChecked(position == selectedPosition);
        row.setOnClickListener(new ReasonClickListener(this, position));
        return row;
    }

    final void selectReason(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (reasonListener != null) {
            reasonListener.onReasonSelected(getItem(position));
        }
    }
}
