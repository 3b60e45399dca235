/*
 * Pairs the video detail view, which receives its presenter and the share targets through
 * showVideos, with a presenter that uses only LoadingView's start and stop.
 */
package com.talvivia.android.solo.video.main.creation;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.source.ShareItem;

import java.util.List;

public interface VideoDetailContract {

    interface View extends ResultCallback<Presenter> {

        void showVideos(List<ShareItem> movies);
    }

    interface Presenter extends LoadingView {

    }

}
