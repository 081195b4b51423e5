/*
 * Locked version of the like-or-not photo pager for non-paying users. setPhotos samples the paid
 * state and trims the list to at most two photos when unpaid; later binding uses that sampled
 * state. Unpaid users see the first photo normally and every later photo as a blurred avatar under
 * a centered payment motivation overlay, with gestures and clicks on locked pages leading to
 * payment through openPayment.
 */
package com.galbeto.multisite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.transformations.BlurTransformation;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.touchgallery.ZoomableImageView;

import java.util.List;

import tn.network.core.models.data.Photo;

public class LikeOrNotPhotosAdapterWithBlur extends LikeOrNotPhotosAdapter {

    private final DatingApplication app;

    /**
     * Captured in setPhotos, so a membership change only takes effect after the next setPhotos
     * call.
     */
    private boolean paid;

    public LikeOrNotPhotosAdapterWithBlur(Context c) {
        super(c);

        app = (DatingApplication) c.getApplicationContext();
    }

    @Override public void setPhotos(List<Photo> photos) {
        paid = app.getUserManager().getCurrentProfile().isPaid();

        if (paid) {
            this.photos = photos;
        } else {
            // Non-paying users get at most two photos
            if (photos != null)
                this.photos = photos.subList(0, Math.min(2, photos.size()));
        }
    }

    @Override
    protected void bindPhoto(UserBasePhotoLayout photoLayout, Photo photo, int position) {
        // Position 0 is always shown clearly, even for unpaid users.
        if (position == 0 || paid) {
            super.bindPhoto(photoLayout, photo, position);
        } else {
            bindBlurredPhoto(photo, photoLayout);
        }
    }

    private void bindBlurredPhoto(Photo photo, UserBasePhotoLayout photoLayout) {
        // Integer division of the screen width, e.g. 1080 gives 360; the blurred image uses the
        // avatar URL, not the full-size one.
        int size = Math.round(app.getResources().getDisplayMetrics().widthPixels / 3);

        app.getImageLoader().loadTransformedThumbnail(
                photoLayout.getPhotoView(),
                photo.getAvatarUrl(),
                gender,
                new BlurTransformation(app),
                size, size);
    }


    @Override public Object instantiateItem(ViewGroup container, int position) {
        // The base call has already inflated, added and bound the page, calling this class's
        // bindPhoto; the code below only adds locked behaviour.
        View view = (View) super.instantiateItem(container, position);
        UserBasePhotoLayout photoSection = (UserBasePhotoLayout) view.findViewById(ViewIds.item_grid_user_photo);

         ZoomableImageView userPhoto = (ZoomableImageView) photoSection.findViewById(ViewIds.user_photo);
        if (!paid) {
            // The locked gesture listener is attached to every page for unpaid users, including
            // position 0.
            userPhoto.setGestureListener(new LockedPhotoGestureListener(this));
        }

        if (!paid && position > 0) {
            View motivation = LayoutInflater.from(app)
                    .inflate(LayoutResources.section_like_or_not_payment_motivation, null, false);
            // The overlay is added before its params are read, because a view inflated without a
            // parent has no params until addView supplies RelativeLayout ones from the photo
            // section.
            photoSection.addView(motivation);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) motivation.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            motivation.setLayoutParams(params);

            // Replaces the click listener set by the base class, so taps on locked pages go to
            // payment.
            userPhoto.setOnClickListener(new PaymentMotivationClickListener(this));
        }

        return view;
    }

    public void openPayment(String iconName) {
        // The payment starts in the LIKE_OR_NOT zone with the given icon name, and the opening is
        // tracked under its own analytics label.
        app.getPaymentManager().startPayment(PaymentZone.LIKE_OR_NOT, iconName);
        app.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_FROM_LIKE_OR_NOT);
    }

}
