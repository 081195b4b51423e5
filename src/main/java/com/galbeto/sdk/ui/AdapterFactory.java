package com.galbeto.sdk.ui;

import android.content.Context;

import com.galbeto.sdk.ui.adapter.ProfilePhotoPagerAdapter;
import com.galbeto.sdk.ui.widget.hphotolist.HorizontalPhotoAdapter;

import tn.network.core.models.data.profile.Profile;

/**
 * Base of the application's adapter factory; apps extend it with their own list adapters.
 */
public abstract class AdapterFactory {

    public ProfilePhotoPagerAdapter createPhotoPagerAdapter(Context context, Profile profile) {
        return new ProfilePhotoPagerAdapter(context, profile);
    }

    public HorizontalPhotoAdapter createHorizontalPhotoAdapter(Context context) {
        return new HorizontalPhotoAdapter(context);
    }
}
