package com.galbeto.sdk.remarketing;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a loaded banner image into its view and tells the view's image callback; a failed load
 * reports the banner as closed.
 */
class ImageTarget implements Target {

    final BannerImageView view;

    ImageTarget(BannerImageView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        view.setImageBitmap(bitmap);
        if (view.imageCallback != null) {
            view.imageCallback.onSuccess();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        view.notifyBannerClosed();
        if (view.imageCallback != null) {
            view.imageCallback.onError();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
