package com.jalnono.eccore.customviews;

import android.content.Context;

/**
 * Glide circle crop for Glide's transform(BitmapTransformation...); it draws as
 * CropCircleTransformation does.
 */
public class CircleGlideTransform extends CropCircleTransformation {

    public CircleGlideTransform(Context context) {
        super(context);
    }
}
