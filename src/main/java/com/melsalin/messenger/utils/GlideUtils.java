/*
 * Keeps image loading in one place: Glide, tied to the context's lifecycle, loads the url into the
 * view and cancels any earlier load on that view.
 */
package com.melsalin.messenger.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * Loads the image at url into imageView, showing placeholder (when not null) until it arrives.
     */
    public static void loadImage(Context context, ImageView imageView, Drawable placeholder, String url) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }
}
