package com.talvivia.android.solo.video.editor;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.source.ShareItem;

import java.util.List;

/**
 * The view gets its presenter through setPresenter, and later the loaded share targets through
 * showShareList.
 */
public interface ShareContract {

    interface View extends ResultCallback<Presenter> {

        void showShareList(List<ShareItem> shareItems);
    }

    interface Presenter extends LoadingView{



    }
}
