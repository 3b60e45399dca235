/*
 * Package-manager helpers for this app and other installed packages. The version and install
 * lookups turn a not-found failure into a default result instead of an exception. The version
 * lookups take a context, while the resource-URI builder and the install check use the application
 * context.
 */
package com.talvivia.android.solo.video.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.talvivia.android.solo.video.SoloVideoApplication;

public class PackageUtils {
    public static String getResourceUri(int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + SoloVideoApplication.getAppContext().getPackageName() + "/" + resId).toString();
    }

    public static String getVersionName(Context context) {
        // The ComponentName serves only to read the context's package name.
        ComponentName comp = new ComponentName(context, context.getClass());
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null, not an exception, when the package can't be found.
            return null;
        }

        return pinfo.versionName;
    }

    public static boolean isPackageInstalled(String uri) {
        boolean isInstalled = false;
        // A null or empty name returns false without asking the package manager.
        if (!TextUtils.isEmpty(uri)) {
            try {
                SoloVideoApplication.getAppContext().getPackageManager().getPackageInfo(uri, 0);
                // Reached only when getPackageInfo returned without throwing, so false covers both
                // a package that isn't installed and a lookup that failed.
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return isInstalled;
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
        // This fallback of 100 is returned when the app's own package can't be found.
        int versionCode = 100;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return versionCode;
        }

        return pinfo.versionCode;
    }
}
