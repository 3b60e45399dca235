/*
 * Fills a mail intent with a subject naming the app, its version and the feedback label, and a
 * body with the device model and Android release.
 */
package com.talvivia.android.solo.video.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.talvivia.android.solo.video.R;

/**
 * Opens the user's mail app on a feedback message about this app.
 */
public class FeedbackUtils {

    public static void openFeedback(Activity activity) {
        String subject = activity.getString(R.string.app_name) + " "
                + PackageUtils.getVersionName(activity) + " " + activity.getString(R.string.common_feedback);
        // A bare mailto: with ACTION_SENDTO matches only mail apps and leaves the address for the
        // user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The two leading newlines leave blank lines above the device line for the user's message.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE);
        try {
            // Without a mail app the exception is swallowed and nothing happens.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
