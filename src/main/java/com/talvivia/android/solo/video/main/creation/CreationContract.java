package com.talvivia.android.solo.video.main.creation;

import com.talvivia.android.solo.video.base.BasePresenter;
import com.talvivia.android.solo.video.base.BaseView;
import com.talvivia.android.solo.video.data.source.PlaceholderItem;

import java.util.List;

/**
 * Pairs the creation grid view with its presenter.
 */
public interface CreationContract {

    interface View extends BaseView<Presenter> {

        /**
         * CreationFragment ignores items and rereads HistoryStore.
         */
        void showHistories(List<PlaceholderItem> items);

    }

    interface Presenter extends BasePresenter{

    }

}
