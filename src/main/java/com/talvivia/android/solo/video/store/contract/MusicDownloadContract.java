/*
 * Declares the music download exchange: the presenter takes a track with its list position and
 * size, and the view gets percent progress per index, the finished track, or a failure.
 */
package com.talvivia.android.solo.video.store.contract;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.realm.TrackRecord;

/**
 * 下载音乐
 *
 */

public interface MusicDownloadContract {

    interface View extends ResultCallback<Presenter> {

        void updateProgress(int pro, int index);

        void onMusicDownloaded(TrackRecord trackRecord, int index, int count);

        void onDownloadFailed();
    }

    interface Presenter extends LoadingView {

        void downloadMusic(TrackRecord trackRecord, int position, int listSize);

    }

}
