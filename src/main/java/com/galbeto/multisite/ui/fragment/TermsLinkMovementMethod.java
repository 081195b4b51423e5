/*
 * Turns taps on the registration terms links into navigation. The key URLs set by createLinkSpan
 * open the terms or privacy section through the fragment's navigator, with true passed as the
 * second argument. Any other URL is ignored.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.util.linkMovementMethods.LinkMovementHandler;

class TermsLinkMovementMethod extends LinkMovementHandler {
    final RegistrationFragment fragment;

    TermsLinkMovementMethod(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onLinkClicked(String url) {
        if("KEY_TERMS_LINK".equals(url)) {
            this.fragment.getNavigator().openSection("key_terms_section", true);
        } else if("KEY_PRIVACY_LINK".equals(url)) {
            this.fragment.getNavigator().openSection("key_privacy_section", true);
        }

    }
}
