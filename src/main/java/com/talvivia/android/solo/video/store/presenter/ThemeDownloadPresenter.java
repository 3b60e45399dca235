/*
 * Connects the theme view to the downloader: downloadTheme passes this presenter as the callback,
 * and progress, ready and failure come back as view calls. selectTheme skips the downloader and
 * answers the view at once, so it works even before start. Downloads need start first, and stop
 * clears the downloader's subscriptions.
 */
package com.talvivia.android.solo.video.store.presenter;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.editorsource.DownloadCallbacks;
import com.talvivia.android.solo.video.data.editorsource.EditorSourceImpl;
import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.store.contract.ThemeDownloadContract;

public class ThemeDownloadPresenter implements DownloadCallbacks.ResourceCallback
        , ThemeDownloadContract.Presenter {

    @NonNull
    private final ThemeDownloadContract.View view;

    private EditorSourceImpl downloader;

    public ThemeDownloadPresenter(ThemeDownloadContract.View view) {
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
    public void selectTheme(ClipRecord themeRecord, int position) {
        // Nothing is downloaded or stored here; the record and position go straight back to the
        // view.
        view.onThemeApplied(themeRecord, position);
    }

    @Override
    public void downloadTheme(ClipRecord themeRecord, int position, int listSize) {
        // Requests made before start are dropped silently.
        if (downloader != null) {
            downloader.downloadTheme(themeRecord, this, position, listSize);
        }
    }


    @Override
    public void onProgress(float done, int index) {
        // Passes the fraction as it is and drops the index, unlike the music presenter, which
        // sends a percent for each index.
        view.onDownloadProgress(done);
    }

    @Override
    public void onReady(Object id, int position, int listSize) {
        // A ready item that is not a ClipRecord throws ClassCastException.
        notifyReady((ClipRecord) id, position, listSize);
    }

    @Override
    public void onFailure() {
        view.onDownloadFailed();
    }

    public void notifyReady(ClipRecord act, int position, int listSize) {
        view.onThemeDownloaded(act, position, listSize);
    }
}
