package com.galbeto.sdk.ui.widget.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.galbeto.sdk.Drawable2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import tn.network.core.models.data.profile.Gender;

/**
 * Loads photos into image views through Picasso. User photos show a placeholder for the user's
 * gender while loading and when the URL is missing or broken.
 */
public class ScaleTypes {

    /**
     * Indexed by the android:scaleType attribute value, whose order matches the enum.
     */
    public static final ImageView.ScaleType[] VALUES = ImageView.ScaleType.values();

    public void loadImage(ImageView imageView, String url) {
        request(imageView, url).into(imageView);
    }

    public void loadImage(ImageView imageView, String url, Gender gender, int brokenRes) {
        request(imageView, url)
                .placeholder(getPlaceholder(gender))
                .error(brokenRes)
                .into(imageView);
    }

    public void loadUserPhoto(ImageView imageView, String url, Gender gender) {
        int placeholder = getPlaceholder(gender);
        request(imageView, url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Loads the photo scaled down to width x height, cropped or fitted as the scale type asks.
     */
    public void displayPhoto(ImageView imageView, String url, Gender gender, int width, int height,
                             ImageView.ScaleType scaleType) {
        int placeholder = getPlaceholder(gender);
        RequestCreator request = request(imageView, url)
                .placeholder(placeholder)
                .error(placeholder);
        if (width > 0 && height > 0) {
            request.resize(width, height);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                request.centerCrop();
            } else {
                request.centerInside();
            }
        }
        request.into(imageView);
    }

    /**
     * Loads a width x height thumbnail passed through the transformation (a blur, for example), if any.
     */
    public void loadTransformedThumbnail(ImageView imageView, String url, Gender gender,
                                         Transformation transformation, int width, int height) {
        int placeholder = getPlaceholder(gender);
        RequestCreator request = request(imageView, url)
                .placeholder(placeholder)
                .error(placeholder)
                .resize(width, height)
                .centerCrop();
        // a null transformation loads the thumbnail as it is
        if (transformation != null) {
            request.transform(transformation);
        }
        request.into(imageView);
    }

    private RequestCreator request(ImageView imageView, String url) {
        // Picasso rejects an empty path; a null one shows the placeholder.
        return Picasso.with(imageView.getContext()).load(TextUtils.isEmpty(url) ? null : url);
    }

    private int getPlaceholder(Gender gender) {
        return gender == Gender.FEMALE ? Drawable2.empty_female : Drawable2.empty_male;
    }
}
