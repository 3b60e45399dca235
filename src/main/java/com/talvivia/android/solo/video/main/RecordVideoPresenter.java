package com.talvivia.android.solo.video.main;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.source.ClipInfo;
import com.talvivia.android.solo.video.data.source.ClipRepository;

public class RecordVideoPresenter implements ClipRepository.LoadCallback, RecordVideoContract.Presenter {
    @NonNull
    private final RecordVideoContract.View2 view;

    private ClipRepository repository;

    /**
     * Both fields are set before setPresenter, so the view may call start() from inside that call.
     */
    public RecordVideoPresenter(RecordVideoContract.View2 view, ClipRepository repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Passes itself as the load callback. A loaded clip comes back through onClipLoaded and
        // goes straight to the view.
        repository.load(this);
    }

    @Override
    public void onClipLoaded(ClipInfo info) {
        view.showClip(info);
    }

    @Override
    public void stop() {
        // Cancels through the repository. Whether a load already in flight still calls back
        // depends on the repository.
        repository.cancel();
    }
}
