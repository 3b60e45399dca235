/*
 * Turns a file path into a FileProvider content URI, guesses its MIME type from the extension, and
 * hands both to one named app through an ACTION_SEND intent. Facebook goes through its SDK's
 * ShareDialog instead. saveVideoToMediaStore copies the file into MediaStore and returns the new
 * entry's URI, or null if the insert or the copy fails.
 */
package com.talvivia.android.solo.video.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.source.ShareItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a saved video, a picture or the app's link to another app. Files go out through the
 * app's FileProvider; item.url holds the file's path.
 */
public class ShareUtils {
    /**
     * Package names used as share targets.
     */
    private static final String MESSENGER = "com.facebook.orca";
    private static final String TWITTER = "com.twitter.android";

    /**
     * The authority must match the FileProvider declared for this package, and the path must lie
     * in one of its configured roots, or FileProvider throws IllegalArgumentException.
     */
    private static Uri contentUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(path));
    }

    /**
     * The type comes from the path's extension, for example "clip.mp4" gives "video/mp4". An
     * unknown or missing extension gives the fallback.
     */
    private static String mimeType(String path, String fallback) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : fallback;
    }

    /**
     * stream and text are optional; either may be null and is then left out of the intent.
     */
    private static void send(Context context, String packageName, String type, Uri stream, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            // The read grant lets the receiving app open the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Starting an activity from a non-Activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Restricting to one package skips the chooser; when that app is missing, the resulting
        // exception is only logged.
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareUtils", packageName + " is not installed");
        }
    }

    public static void shareVideo(Activity activity, String packageName, ShareItem item) {
        send(activity, packageName, "video/*", contentUri(activity, item.url), null);
    }

    public static void shareVideoToMessenger(Activity activity, ShareItem item) {
        shareVideo(activity, MESSENGER, item);
    }

    /**
     * The dialog reports back only through callbackManager, which the caller feeds its activity
     * results.
     */
    public static void shareToFacebook(Activity activity, CallbackManager callbackManager, ShareItem item) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // The SDK reads the video from the content URI given as its local URL.
        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(contentUri(activity, item.url))
                .build();
        shareDialog.show(new ShareVideoContent.Builder().setVideo(video).build());
    }

    /**
     * The file, with item.packageName as the text when it is set.
     */
    public static void shareToTwitter(Activity activity, ShareItem item) {
        send(activity, TWITTER, mimeType(item.url, "video/*"), contentUri(activity, item.url),
                item.packageName);
    }

    /**
     * The app's name and its store link.
     */
    public static void shareAppText(Activity activity, String packageName) {
        // The link always points at this app's own store page; the packageName parameter only
        // picks the receiving app.
        String text = activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        send(activity, packageName, "text/plain", null, text);
    }

    public static void shareImage(Context context, String packageName, Uri image) {
        // image.getPath() must be a filesystem path, as from a file: URI, for FileProvider to
        // resolve it.
        send(context, packageName, "image/*", contentUri(context, image.getPath()), null);
    }

    public static void shareImageToMessenger(Context context, ShareItem item) {
        send(context, MESSENGER, "image/*", contentUri(context, item.url), null);
    }

    /**
     * Copies the file into the device's media collection, where every app can pick it up.
     */
    public static Uri saveVideoToMediaStore(Context context, ShareItem item) {
        String type = mimeType(item.url, "video/mp4");
        // Image types go into the image collection, everything else into the video one, so the
        // gallery lists the file under the right kind.
        Uri collection = type.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(item.url).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        // The insert creates an empty entry first; a null result means the provider refused it.
        Uri saved = context.getContentResolver().insert(collection, values);
        if (saved == null) {
            return null;
        }
        // The 8192-byte buffer is copied until read returns -1 at the end of the file.
        try (InputStream in = new FileInputStream(item.url);
             OutputStream out = context.getContentResolver().openOutputStream(saved)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On any failure the half-written entry is deleted, so no empty item is left in the
            // gallery.
            context.getContentResolver().delete(saved, null, null);
            return null;
        }
        return saved;
    }
}
