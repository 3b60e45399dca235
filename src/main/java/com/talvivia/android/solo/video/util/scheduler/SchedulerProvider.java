package com.talvivia.android.solo.video.util.scheduler;

import rx.Scheduler;

/**
 * The schedulers that data sources subscribe on and observe on.
 */
public interface SchedulerProvider {

    Scheduler getIoScheduler();

    Scheduler getMainScheduler();
}
