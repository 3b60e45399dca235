package com.talvivia.android.solo.video.main;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.UpdateDataSource;

public class RecordVideoPresenter implements UpdateDataSource.UpdateCallback, RecordVideoContract.Presenter {
    @NonNull
    private final RecordVideoContract.View view;

    private UpdateDataSource repository;

    /**
     * Both fields are set before setPresenter, so the view may call start() from inside that call.
     */
    public RecordVideoPresenter(RecordVideoContract.View view, UpdateDataSource repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Passes itself as the load callback. A loaded clip comes back through onUpdate and
        // goes straight to the view.
        repository.checkUpdate(this);
    }

    @Override
    public void onUpdate(AppUpdateInfo info) {
        view.showClip(info);
    }

    @Override
    public void stop() {
        // Cancels through the repository. Whether a load already in flight still calls back
        // depends on the repository.
        repository.unsubscribe();
    }
}
