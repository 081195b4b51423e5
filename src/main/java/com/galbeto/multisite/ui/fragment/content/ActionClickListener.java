/*
 * Click handler that sends every click on its view to the owning fragment's mediator, which shows
 * the payment page.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final WhoLikedMeFragment owner;

    ActionClickListener(WhoLikedMeFragment that) {
        owner = that;
    }

    @Override
    public void onClick(View view) {
        owner.getMediator().showPaymentPage();
    }
}
