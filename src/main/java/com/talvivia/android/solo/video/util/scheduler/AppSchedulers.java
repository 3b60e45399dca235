/*
 * Hands out one shared SchedulerProvider: background work on Rx's io scheduler, results on the
 * Android main thread.
 */
package com.talvivia.android.solo.video.util.scheduler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Work on Rx's io pool, results on the Android main thread.
 */
public class AppSchedulers implements SchedulerProvider {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final AppSchedulers instance = new AppSchedulers();

    public static AppSchedulers getInstance() {
        return instance;
    }

    @Override
    public Scheduler getIoScheduler() {
        // Rx's io scheduler grows its thread pool as needed, which suits blocking disk or network
        // calls.
        return Schedulers.io();
    }

    @Override
    public Scheduler getMainScheduler() {
        // Delivers onto the main looper, where views may be touched.
        return AndroidSchedulers.mainThread();
    }
}
