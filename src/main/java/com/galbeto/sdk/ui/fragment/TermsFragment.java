package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;

/**
 * Terms and privacy policy, shown before sign-in until the user accepts them. Accepting is stored
 * and the activity is recreated, which then goes on to the sign-in screens.
 */
public class TermsFragment extends Fragment implements View.OnClickListener {

    private boolean accepted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(getActivity());
        TextView termsView = new TextView(getActivity());
        termsView.setText(Html.fromHtml(getString(StringIds.phoenix_terms)));
        scrollView.addView(termsView);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button acceptButton = new Button(getActivity());
        acceptButton.setText(android.R.string.ok);
        acceptButton.setOnClickListener(this);
        root.addView(acceptButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public void onClick(View v) {
        accepted = true;
        ((DatingApplication) getActivity().getApplication()).getNetworkManager().setTermsAccepted(true);
        getActivity().recreate();
    }
}
