package com.galbeto.multisite.ui.adapter;

import android.view.View;

import com.galbeto.sdk.model.payment.PaymentZone;

/**
 * A tap on a blurred photo of another profile opens the payment for seeing more photos of that
 * profile.
 */
class BlurredPhotoClickListener implements View.OnClickListener {

    final HorizontalPhotoAdapterWithBlur adapter;

    BlurredPhotoClickListener(HorizontalPhotoAdapterWithBlur adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.app.getPaymentManager().startPayment(PaymentZone.USER_PROFILE_MORE_PHOTO, adapter.profile.getId());
    }
}
