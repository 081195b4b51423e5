package com.galbeto.multisite.payment.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the feature pager stops the automatic sliding and is passed on to the pager.
 */
class PagerTouchListener implements View.OnTouchListener {

    final MembershipFragment fragment;

    PagerTouchListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.slideTimer != null) {
            fragment.slideTimer.cancel();
        }
        fragment.stopPagerDrag();
        return fragment.pager.onTouchEvent(event);
    }
}
