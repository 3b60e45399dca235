/*
 * Connects the filter view to an EditorSource for filter groups and a ShareProvider for share
 * targets, acting as its own callback for both. The constructor hands itself to the view; start
 * loads the share targets, loadVideo loads the groups for a clip path, and each result goes
 * straight to the matching show method on the view. stop unsubscribes from both sources.
 */
package com.talvivia.android.solo.video.editor.filter;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.source.ShareProvider;
import com.talvivia.android.solo.video.data.editorsource.EditorSource;
import com.talvivia.android.solo.video.data.editorsource.FilterGroup;

import java.util.List;

public class FilterPresenter implements ShareProvider.ShareTargetsCallback, EditorSource.Callback<FilterGroup>, FilterContract.FilterPresenterContract {

    @NonNull
    private final FilterContract.FilterViewContract view;

    @NonNull
    private final EditorSource dataSource;

    @NonNull
    private ShareProvider shareRepository;

    public FilterPresenter(FilterContract.FilterViewContract view, EditorSource dataSource, ShareProvider shareRepository) {
        this.view = view;
        this.dataSource = dataSource;
        this.shareRepository = shareRepository;
        // Calls back into the view from the constructor, so the fields are assigned first:
        // setPresenter uses this presenter before the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        shareRepository.loadShareTargets(this);
    }

    @Override
    public void loadVideo(String videoFilePath) {
        dataSource.loadThemes(videoFilePath, this);
    }

    @Override
    public void onSuccess(List<FilterGroup> objects) {
        view.showFilterGroups(objects);
    }

    @Override
    public void stop() {
        shareRepository.unsubscribe();
        dataSource.clearSubscriptions();
    }

    /**
     * Load failures are ignored, so the view keeps whatever it already showed.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void onShareTargets(List<ShareItem> shareItems) {
        view.showShareItems(shareItems);
    }
}
