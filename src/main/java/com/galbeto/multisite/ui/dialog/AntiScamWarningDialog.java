/*
 * Warning dialog whose message mixes plain text with two tappable links, one keyed for safe dating
 * and one for terms, and which offers only an OK button. onCreate assembles the spanned message,
 * and onViewCreated installs the link movement method on the message view. openTermsSection and
 * openSafeDatingSection open the matching sections through the application's fragment mediator.
 */
package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.widget.util.AdvancedURLSpan;

public class AntiScamWarningDialog extends MessageDialog {

    /**
     * Links in the message react to taps only once a movement method is set on its TextView, which
     * onViewCreated does.
     */
    private com.galbeto.sdk.util.linkMovementMethods.LinkClickMovementMethod linkMovementMethod = new AntiScamLinkMovementMethod(this);


    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The order is part one, the safe dating link, part two, then the terms link, joined by
        // single spaces.
        setMessage(new SpannableStringBuilder().append(getString(StringResourceIds.antiscam_warning_part1))
                .append(" ").append(createLinkSpan("key_safe_dating_link", StringResourceIds.antiscam_safe_dating))
                .append(" ").append(getString(StringResourceIds.antiscam_warning_part2))
                .append(" ").append(createLinkSpan("key_terms_link", StringResourceIds.antiscam_terms)));

        setPositiveButtonText(getString(StringResourceIds.ok));
        setButtons(DialogButton.POSITIVE);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = (TextView) view.findViewById(ViewIds.dialog_message);
        textView.setMovementMethod(linkMovementMethod);
    }

    /**
     * Spans the whole localized string, tagged with the given key and drawn in the accent color.
     */
    @NonNull private SpannableString createLinkSpan(String key, @StringRes int stringId) {
        SpannableString termsLink = new SpannableString(getString(stringId));
        // Needs an attached activity, which holds in onCreate, where this is called.
        int linkColor = ContextCompat.getColor(getActivity(), ResourceIds.accentColor);
        termsLink.setSpan(new AdvancedURLSpan(key, false, linkColor), 0, termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return termsLink;
    }

    final void openTermsSection() {
        ((DatingApplication) getActivity().getApplication()).getFragmentMediator().openSection("key_terms_section", false);
    }

    final void openSafeDatingSection() {
        ((DatingApplication) getActivity().getApplication()).getFragmentMediator().openSection("key_safe_dating", false);
    }
}
