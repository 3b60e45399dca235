package com.talvivia.android.solo.video.editor.filter;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.editorsource.FilterGroup;

import java.util.List;

/**
 * 滤镜 MVP
 */
public interface FilterContract {
    /**
     * The view gets its presenter through setPresenter, and then has groups and share targets pushed
     * to it.
     */
    interface FilterViewContract extends ResultCallback<FilterPresenterContract> {
        void showFilterGroups (List<FilterGroup> filterGroups);
        void showShareItems (List<ShareItem> shareItems);
    }

    /**
     * start and stop begin and cancel the share and data loads.
     */
    interface FilterPresenterContract extends LoadingView {
        void loadVideo(String videoPath);
    }
}
