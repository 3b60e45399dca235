/*
 * Opens a store listing or a web page through an ACTION_VIEW intent started from the application
 * context. Store links go straight to the Play Store app when its package is installed, and fall
 * back to the web listing otherwise.
 */
package com.talvivia.android.solo.video.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talvivia.android.solo.video.SoloVideoApplication;

public class StoreNavigator {

    private static Uri buildStoreUri(String packageName, boolean isMarketUri) {
        // True yields the https web listing, false the market scheme URI.
        return isMarketUri ?
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName) :
                Uri.parse("market://details?id=" + packageName);
    }

    public static void openAppStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag is needed because the intent starts from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (PackageUtils.isPackageInstalled("com.android.vending")) {
                intent.setData(buildStoreUri(packageName, false));
                // Targets an explicit class inside the Play Store app; if that class is missing,
                // the catch below ignores the failure.
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                SoloVideoApplication.getAppContext().startActivity(intent);
            } else {
                intent.setData(buildStoreUri(packageName, true));
                if (intent.resolveActivity(SoloVideoApplication.getAppContext().getPackageManager()) != null) {
                    SoloVideoApplication.getAppContext().startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException ignore) {

        }
    }

    public static void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        // Starts the activity only if some installed app can handle the URI; otherwise nothing
        // happens.
        if (intent.resolveActivity(SoloVideoApplication.getAppContext().getPackageManager()) != null) {
            SoloVideoApplication.getAppContext().startActivity(intent);
        }
    }

}
