/*
 * Forwards each tap on a gallery photo to the like-or-not fragment, which builds its list of
 * hidden views on first use and brings them back.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

class LikeOrNotClickListener implements View.OnClickListener {
    final LikeOrNotFragment fragment;

    LikeOrNotClickListener(LikeOrNotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.restoreHiddenViews();
    }
}
