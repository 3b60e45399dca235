package com.talvivia.android.solo.video.store.contract;

import com.talvivia.android.solo.video.base.BasePresenter;
import com.talvivia.android.solo.video.base.BaseView;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;

import java.util.List;

/**
 * Same max-id helpers as OnlineResourceContract, without any fetching.
 */
public interface MaxIdContract {

    interface View extends BaseView<Presenter> {
    }

    /**
     * Both getters return -1 for an empty list.
     */
    interface Presenter extends BasePresenter {

        int getMaxThemeId(List<OnlineThemeModel> onlineThemeModels);

        int getMaxMusicId(List<OnlineMusicModel> onlineMusicModels);

    }
}
