/*
 * Runs a Runnable off the caller's thread by emitting one placeholder item and handling it on
 * RxJava's IO scheduler.
 */
package com.talvivia.android.solo.video.util;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AsyncRunner {
    public static void runInBackground(final Runnable task) {
        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        task.run();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


}
