/*
 * Horizontal photo strip for a profile that blurs photos when the viewer lacks access. setProfile
 * computes access, meaning the current user is paid or this profile is unlocked, before passing
 * the profile to the base adapter. With access, the base adapter renders every item under one view
 * type. Without it, position 0 shows the real photo under a payment layer, and every later
 * position shows a blurred thumbnail whose clicks lead to payment.
 */
package com.galbeto.multisite.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.transformations.BlurTransformation;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.hphotolist.HorizontalPhotoAdapter;

import tn.network.core.models.data.profile.Profile;

public class HorizontalPhotoAdapterWithBlur extends HorizontalPhotoAdapter {

    /**
     * TYPE_FIRST_PHOTO and TYPE_FIRST_UNLOCKED share the value 1; getItemViewType returns only
     * TYPE_PAID, TYPE_FIRST_UNLOCKED and TYPE_BLURRED.
     */
    private final int TYPE_FIRST_PHOTO = 1;
    /**
     * The locked mode reports three view types so that every value 0 to 2 returned by
     * getItemViewType stays below the count.
     */
    private final int TYPE_COUNT_LOCKED = 3;
    private final int TYPE_PAID = 0;
    private final int TYPE_FIRST_UNLOCKED = 1;
    private final int TYPE_BLURRED = 2;

    final DatingApplication app;

    /**
     * Set in setProfile; it drives view types, the type count and the rendering branch, so it must
     * be computed before the base class binds anything.
     */
    private boolean hasAccess;
    Profile profile;

    public HorizontalPhotoAdapterWithBlur(Context c) {
        super(c);

        app = (DatingApplication) c.getApplicationContext();
    }

    @Override public void setProfile(Profile profile) {
        this.profile = profile;

        boolean isPaidUser = app.getUserManager().getCurrentProfile().isPaid();
        boolean isFeatured = app.getUserManager().isProfileUnlocked(profile);

        hasAccess = isPaidUser || isFeatured;

        super.setProfile(profile);
    }

    @Override public int getItemViewType(int position) {
        // Example without access: position 0 gives 1 (first unlocked), and position 3 gives 2
        // (blurred); with access every position gives 0.
        return hasAccess ? TYPE_PAID : position == 0 ? TYPE_FIRST_UNLOCKED : TYPE_BLURRED;
    }

    @Override public int getViewTypeCount() {
        // With access only type 0 is used, so a count of 1 satisfies the rule that types lie below
        // the count.
        return hasAccess ? 1 : TYPE_COUNT_LOCKED;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (hasAccess) {
            convertView = super.getView(position, convertView, parent);
        } else {
            // In locked mode only a newly inflated view is bound; a recycled convertView is
            // returned as it came.
            if (convertView == null) {
                int type = getItemViewType(position);
                int layout = (type == TYPE_FIRST_UNLOCKED) ?
                        LayoutResources.item_user_profile_photo_with_payment_layer :
                        LayoutResources.item_user_profile_photo_with_blurred_payment_layer;
                convertView = inflateItem(layout, parent);

                UserBasePhotoLayout photo = (UserBasePhotoLayout) convertView.findViewById(ViewIds.photo_section);
                View photoRoot = convertView.findViewById(ViewIds.photo_item_root);
                photoRoot.setOnClickListener(onPhotoClick);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The position number becomes the shared-element transition name, which is
                    // available from Lollipop on.
                    photo.getPhotoView().setTransitionName(String.valueOf(position));
                }

                String photoUrl = getPhoto(position).getFullSizeUrl();

                if (type == TYPE_FIRST_UNLOCKED) {
                    app.getImageLoader().loadUserPhoto(
                            photo.getPhotoView(), photoUrl, profile.getGender());
                } else if (!photoUrl.equals(convertView.getTag())) {
                    // Blurred items send both the pay button and the whole item to the payment
                    // listener, replacing the photo click set above.
                    convertView.findViewById(ViewIds.btnPay).setOnClickListener(onBlurredPaymentClick);
                    photoRoot.setOnClickListener(onBlurredPaymentClick);
                    // The division is integer, so a 1080-pixel-wide screen gives a square
                    // thumbnail of 360 by 360.
                    int size = Math.round(app.getResources().getDisplayMetrics().widthPixels / 3);
                    app.getImageLoader().loadTransformedThumbnail(
                            photo.getPhotoView(), photoUrl, profile.getGender(), new BlurTransformation(app), size, size);
                }

                // The photo URL is kept as the tag, which is what the equality check above
                // compares against.
                convertView.setTag(photoUrl);
            }
        }

        return convertView;
    }

    private View inflateItem(int resId, ViewGroup parent) {
        View item = inflater.inflate(resId, parent, false);
        applyItemSize(item);
        return item;
    }

    private void applyItemSize(View item) {
        ViewGroup.LayoutParams params = item.getLayoutParams();
        params.width = itemWidth;
        // Height follows the width scaled by heightRatio and is truncated, e.g. a width of 300
        // with ratio 1.5 gives 450.
        params.height = (int) (itemWidth * heightRatio);
    }

    /**
     * Both listeners are built while the adapter is constructed and receive the adapter itself.
     */
    private View.OnClickListener onBlurredPaymentClick = new BlurredPhotoClickListener(this);

    private View.OnClickListener onPhotoClick = new PhotoItemClickListener(this);

}
