/*
 * A lazily created shared instance that wraps Glide calls for loading images into an ImageView. It
 * holds no state of its own, so every call builds a fresh Glide request from the context, source
 * and target passed in.
 */
package com.talvivia.android.solo.video.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.BlurTransformation;
import com.talvivia.android.solo.video.R;

public class ImageLoader {
    private static ImageLoader instance = null;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                // The second null check, made under the lock, stops two threads that both passed
                // the first check from each creating an instance.
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadWithPlaceholder(Context context, Object uri, int drawableRes, ImageView imageView) {
        // A null context or view skips the load silently.
        if (context != null && imageView != null) {
            Glide.with(context)
                    .load(uri)
                    .placeholder(drawableRes)
                    .into(imageView);
        }
    }

    public void load(Context context, Object uri, ImageView imageView) {
        if (context != null && imageView != null) {
            Glide.with(context)
                    .load(uri)
                    .into(imageView);
        }
    }

    public void loadBlurred(Context context, Object url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.color.colorPrimary)
                .bitmapTransform(new Transformation[]{new BlurTransformation(context, 25)})
                .into(imageView);
    }
}
