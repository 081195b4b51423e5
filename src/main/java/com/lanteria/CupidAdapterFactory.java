/*
 * Supplies this app's adapters by overriding each of the base adapter factory's four creation
 * hooks. Horizontal photo strips and like-or-not photos get blurred adapter variants, profile
 * lists get a premium profile adapter, and notifications get a notification adapter. The
 * notification adapter is built from the stored application and the two lists the caller passes.
 */
package com.lanteria;

import android.content.Context;

import com.lanteria.ui.a.PremiumProfileAdapter;
import com.galbeto.multisite.ui.adapter.HorizontalPhotoAdapterWithBlur;
import com.galbeto.multisite.ui.adapter.LikeOrNotPhotosAdapter;
import com.galbeto.multisite.ui.adapter.LikeOrNotPhotosAdapterWithBlur;
import com.galbeto.multisite.ui.adapter.NotificationAdapter;
import com.galbeto.multisite.ui.adapter.NotificationListAdapter;
import com.galbeto.multisite.ui.adapter.rv.ProfileRecyclerAdapter;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.ui.widget.hphotolist.HorizontalPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class CupidAdapterFactory extends com.galbeto.multisite.ui.MultisiteAdapterFactory {

    /**
     * Passing the application up sets the inherited application field before
     * createNotificationAdapter reads it, so the factory must be constructed before any
     * notification adapter is requested.
     */
    public CupidAdapterFactory(DatingApplication datingApplication) {
        super(datingApplication);
    }

    @Override
    public HorizontalPhotoAdapter createHorizontalPhotoAdapter(Context context) {
        return new HorizontalPhotoAdapterWithBlur(context);
    }

    @Override
    public LikeOrNotPhotosAdapter createLikeOrNotPhotosAdapter(Context context) {
        return new LikeOrNotPhotosAdapterWithBlur(context);
    }

    @Override
    public ProfileRecyclerAdapter createProfileAdapter(Context context, ArrayList<Profile> profiles) {
        return new PremiumProfileAdapter(context, profiles);
    }

    @Override
    public NotificationListAdapter createNotificationAdapter(List<NotificationData> notifications, List<Integer> previousItemTypes) {
        return new NotificationAdapter(application, notifications, previousItemTypes);
    }
}
