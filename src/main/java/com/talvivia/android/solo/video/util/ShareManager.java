/*
 * Shares a bitmap with a hashtag through the Facebook share dialog, launched from one bound
 * activity. Callers bind an activity with setActivity and then call shareImage. Each share builds
 * a new dialog and callback manager, and the SDK's results reach the inner adapter. The adapter
 * passes success and error on to shareCallback when that field is set. Cancellation reaches the
 * adapter but is not passed on.
 */
package com.talvivia.android.solo.video.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class ShareManager {
    private static ShareManager instance = null;
    private Activity activity;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private FacebookCallbackAdapter facebookCallback = new FacebookCallbackAdapter();
    private ShareCallback shareCallback;

    /**
     * Created lazily without locking; all callers share the bound activity and the callback.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public interface ShareCallback {
        void onSuccess();

        void onError(String err);
    }

    /**
     * 绑定activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /*
     分享一张图片，并附带话题标签
    */
    public void shareImage(Bitmap bitmap, String tags) {
        // Without a bound activity the call does nothing.
        if (activity != null) {
            // A fresh callback manager and dialog are made for each share, so results go to the
            // callback registered for this share.
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, facebookCallback);
            SharePhoto photo1 = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

            // A leading # is added to the tag here, so pass the tag without one; "sale" becomes
            // "#sale".
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo1)
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag("#" + tags)
                            .build())
                    .build();
            shareDialog.show(content);
        }
    }


    ///-------------------------------fb回调------------------------------
    private class FacebookCallbackAdapter implements FacebookCallback {
        @Override
        public void onSuccess(Object object) {
            if (shareCallback != null) {
                shareCallback.onSuccess();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            if (shareCallback != null) {
                shareCallback.onError(error.getMessage());
            }
        }
    }
}
