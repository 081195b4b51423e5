package com.galbeto.sdk.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs an image for Picasso: it is scaled down by a factor and back up with filtering, which
 * leaves only its coarse shapes and colours.
 */
public class BlurTransformation implements Transformation {

    private static final int FACTOR = 12;

    protected final Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / FACTOR), Math.max(1, height / FACTOR), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != blurred) {
            small.recycle();
        }
        if (blurred != source) {
            source.recycle();
        }
        return blurred;
    }

    @Override
    public String key() {
        return "blur" + FACTOR;
    }
}
