/*
 * Loads share targets for the video detail screen. start asks the ShareProvider for them with this
 * presenter as the callback, and onShareTargets hands the list to the view's showVideos. The
 * constructor registers with the view. stop does nothing; VideoDetailActivity cancels the load
 * through the provider's unsubscribe in onDestroy.
 */
package com.talvivia.android.solo.video.main.creation;

import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.source.ShareProvider;

import java.util.List;

public class VideoDetailPresenter implements ShareProvider.ShareTargetsCallback, VideoDetailContract.Presenter {
    private VideoDetailContract.View view;
    private ShareProvider repository;

    public VideoDetailPresenter(VideoDetailContract.View view, ShareProvider repository) {
        this.view = view;
        this.repository = repository;
        // VideoDetailActivity's setPresenter calls start at once, so share targets start
        // loading during construction.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        repository.loadShareTargets(this);
    }

    @Override
    public void stop() {

    }

    @Override
    public void onShareTargets(List<ShareItem> shareItems) {
        view.showVideos(shareItems);
    }

}
