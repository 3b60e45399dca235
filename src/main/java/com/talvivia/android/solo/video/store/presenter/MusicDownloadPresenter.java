/*
 * Connects the music view to the downloader: downloadMusic passes this presenter as the callback,
 * and the downloader's progress, ready and failure calls become view calls. start must run before
 * any download, and stop clears the downloader's subscriptions.
 */
package com.talvivia.android.solo.video.store.presenter;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.editorsource.DownloadCallbacks;
import com.talvivia.android.solo.video.data.editorsource.EditorSourceImpl;
import com.talvivia.android.solo.video.data.realm.TrackRecord;
import com.talvivia.android.solo.video.store.contract.MusicDownloadContract;

public class MusicDownloadPresenter implements DownloadCallbacks.ResourceCallback
        , MusicDownloadContract.Presenter {

    @NonNull
    private final MusicDownloadContract.View view;

    private EditorSourceImpl downloader;

    public MusicDownloadPresenter(MusicDownloadContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // downloader exists only after start. Each call replaces the previous instance.
        downloader = new EditorSourceImpl();
    }

    @Override
    public void stop() {
        // The null check makes stop before start a no-op.
        if (downloader != null) {
            downloader.clearSubscriptions();
        }
    }

    @Override
    public void downloadMusic(TrackRecord trackRecord, int position, int listSize) {
        // Requests made before start are dropped silently.
        if (downloader != null) {
            downloader.downloadMusicAndCover(trackRecord, this, position, listSize);
        }
    }

    @Override
    public void onProgress(float done, int index) {
        // Progress arrives as a fraction and is truncated to a whole percent, so 0.456 becomes 45.
        int pro = (int) (done * 100);
        view.updateProgress(pro, index);
    }

    @Override
    public void onReady(Object id, int position, int listSize) {
        // The ready item is cast to TrackRecord, and any other type throws ClassCastException.
        notifyReady((TrackRecord) id, position, listSize);
    }

    @Override
    public void onFailure() {
        view.onDownloadFailed();
    }

    /**
     * Passes position and size on unchanged as the view's index and count.
     */
    public void notifyReady(TrackRecord act, int position, int listSize) {
        view.onMusicDownloaded(act, position, listSize);
    }
}
