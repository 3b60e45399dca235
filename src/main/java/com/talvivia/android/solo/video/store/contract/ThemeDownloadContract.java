/*
 * Declares the theme exchange: selectTheme reports a theme as applied at once, while downloadTheme
 * ends in onThemeDownloaded with the index and count it was given, or in onDownloadFailed.
 */
package com.talvivia.android.solo.video.store.contract;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.realm.ClipRecord;

/**
 * 下载主题
 *
 */

public interface ThemeDownloadContract {

    interface View extends ResultCallback<Presenter> {

        /**
         * ThemeDownloadPresenter passes the downloader's raw fraction here, not a percent like the
         * music view gets.
         */
        void onDownloadProgress(float pro);

        void onThemeApplied(ClipRecord clipRecord, int position);

        void onThemeDownloaded(ClipRecord clipRecord, int index, int count);

        void onDownloadFailed();
    }

    interface Presenter extends LoadingView {

        void selectTheme(ClipRecord clipRecord, int position);

        void downloadTheme(ClipRecord clipRecord, int index, int count);

    }

}
