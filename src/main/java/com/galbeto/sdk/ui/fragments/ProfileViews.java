package com.galbeto.sdk.ui.fragments;

import android.view.View;

/**
 * Views of the profile screen that other screens lay over their own content, such as the header
 * above the photo pager. The profile screen sets them; others read them.
 */
public final class ProfileViews {

    private static View headerView;

    private ProfileViews() {
    }

    public static View getHeaderView() {
        return headerView;
    }

    public static void setHeaderView(View view) {
        headerView = view;
    }
}
