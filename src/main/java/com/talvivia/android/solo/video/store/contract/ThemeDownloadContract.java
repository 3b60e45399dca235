package com.talvivia.android.solo.video.store.contract;

import com.talvivia.android.solo.video.base.BasePresenter;
import com.talvivia.android.solo.video.base.BaseView;
import com.talvivia.android.solo.video.data.realm.ClipRecord;

/**
 * 下载主题
 *
 */

public interface ThemeDownloadContract {

    interface View extends BaseView<Presenter> {

        /**
         * pro is the downloader's raw fraction, not an integer percentage as in the music
         * contract.
         */
        void onProgress(float pro);

        /**
         * Reached through selectTheme, which only forwards; nothing is downloaded.
         */
        void showTheme(ClipRecord clipRecord, int position);

        /**
         * index and count echo the values given to downloadTheme.
         */
        void onReady(ClipRecord clipRecord, int index, int count);

        void onFinish();
    }

    interface Presenter extends BasePresenter {

        void selectTheme(ClipRecord clipRecord, int position);

        void downloadTheme(ClipRecord clipRecord, int index, int count);

    }

}
