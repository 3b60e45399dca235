package com.talvivia.android.solo.video.util;

import rx.c_2;

public class AsyncRunner {
    public static void runInBackground(final Runnable task) {
        // The task runs in the first callback. The second receives any Throwable and does nothing
        // with it.
        c_2.b("")
                .a(rx.e.a_2.a())
                .a(new rx.b.b<String>() {
                    @Override
                    public void call(String o) {
                        task.run();
                    }
                }, new rx.b.b<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


}
