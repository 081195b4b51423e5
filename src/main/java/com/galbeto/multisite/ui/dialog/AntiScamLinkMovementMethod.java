package com.galbeto.multisite.ui.dialog;

import com.galbeto.sdk.util.linkMovementMethods.LinkClickMovementMethod;

/**
 * Opens the section behind the link tapped in the anti-scam warning. The URLs are the keys the
 * dialog gave its link spans.
 */
class AntiScamLinkMovementMethod extends LinkClickMovementMethod {

    final AntiScamWarningDialog dialog;

    AntiScamLinkMovementMethod(AntiScamWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onLinkClicked(String url) {
        if ("key_safe_dating_link".equals(url)) {
            dialog.openSafeDatingSection();
        } else if ("key_terms_link".equals(url)) {
            dialog.openTermsSection();
        }
    }
}
