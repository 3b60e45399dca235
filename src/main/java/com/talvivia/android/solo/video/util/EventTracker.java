/*
 * Sends one analytics event to both AppsFlyer and Umeng under the given tag, with trackData stored
 * under a single fixed key.
 */
package com.talvivia.android.solo.video.util;

import com.talvivia.android.solo.video.SoloVideoApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {


    public static void trackEvent(String trackTag,String trackData){
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("按钮名称", trackData);
        // The copy widens the map values to Object, which AppsFlyer's map type needs.
        com.appsflyer.AppsFlyerLib.getInstance().trackEvent(SoloVideoApplication.getAppContext(), trackTag, new HashMap<String, Object>(valueMap));
        MobclickAgent.onEvent(SoloVideoApplication.getAppContext(),trackTag,valueMap);
    }

}
