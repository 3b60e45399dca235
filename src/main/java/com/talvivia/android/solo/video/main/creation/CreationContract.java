/*
 * Pairs the creations view, which is handed its presenter and receives loaded items, with a
 * presenter that uses only LoadingView's start and stop.
 */
package com.talvivia.android.solo.video.main.creation;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.source.PlaceholderItem;

import java.util.List;

public interface CreationContract {

    interface View extends ResultCallback<Presenter> {

        void showHistories(List<PlaceholderItem> items);

    }

    interface Presenter extends LoadingView{

    }

}
