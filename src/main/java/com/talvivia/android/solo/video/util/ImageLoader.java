package com.talvivia.android.solo.video.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.talvivia.android.solo.video.R;

public class ImageLoader {
    private static ImageLoader instance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ImageLoader() {
    }

    /**
     * The class lock keeps concurrent first calls from each creating an instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadWithPlaceholder(Context context, Object uri, int drawableRes, ImageView imageView) {
        // With a null context or view the call does nothing. No load is attempted.
        if (context != null && imageView != null) {
            e_2.b(context)
                    .a(uri)
                    .a(drawableRes)
                    .a(imageView);
        }
    }

    public void load(Context context, Object uri, ImageView imageView) {
        if (context != null && imageView != null) {
            e_2.b(context)
                    .a(uri)
                    .a(imageView);
        }
    }

    public void loadBlurred(Context context, Object url, ImageView imageView) {
        e_2.b(context)
                .a(url)
                .a(R.color.colorPrimary)
                .a(new com.bumptech.glide.load.f[]{new a.a.a.a.a_2(context, 25)})
                .a(imageView);
    }
}
