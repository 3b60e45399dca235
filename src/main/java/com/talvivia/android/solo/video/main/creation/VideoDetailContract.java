package com.talvivia.android.solo.video.main.creation;

import com.talvivia.android.solo.video.base.BasePresenter;
import com.talvivia.android.solo.video.base.BaseView;
import com.talvivia.android.solo.video.data.source.ShareItem;

import java.util.List;

/**
 * Detail-screen contract; showVideos receives share targets.
 */
public interface VideoDetailContract {

    interface View extends BaseView<Presenter> {

        void showVideos(List<ShareItem> movies);
    }

    interface Presenter extends BasePresenter {

    }

}
