/*
 * Starts Umeng's MobclickAgent and AppsFlyer tracking with fixed keys; it must run once before
 * events are sent.
 */
package com.talvivia.android.solo.video.util;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;

/**
 * Starts the analytics that EventTracker sends events to: Umeng and AppsFlyer.
 */
public class AppAnalytics {

    /**
     * The context is cast to Application for AppsFlyer, so callers pass the Application itself.
     */
    public static void initAnalytics(Context context, boolean debug) {
        // debug turns on Umeng's debug logging.
        MobclickAgent.setDebugMode(debug);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context,
                "YOUR_UMENG_APPKEY", "default"));
        AppsFlyerLib.getInstance().startTracking((Application) context, "YOUR_APPSFLYER_DEV_KEY");
    }
}
