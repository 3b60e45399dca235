/*
 * Hands out the app-wide scheduler provider, returning whatever AppSchedulers.getInstance gives
 * behind the SchedulerProvider interface.
 */
package com.talvivia.android.solo.video.util;

import com.talvivia.android.solo.video.util.scheduler.AppSchedulers;
import com.talvivia.android.solo.video.util.scheduler.SchedulerProvider;

public class ServiceProvider {

    public static SchedulerProvider getDefaultService() {
        return AppSchedulers.getInstance();
    }
}
