package com.talvivia.android.solo.video.store.contract;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;

import java.util.List;

/**
 * 获取线上资源
 *
 */
public interface OnlineResourceContract {

    /**
     * View side of the online fetch. It receives its presenter via setPresenter. Themes and musics
     * arrive through separate calls, and showError can come from either fetch.
     */
    interface View extends ResultCallback<Presenter> {

        void showThemes(List<ResourceCategory<OnlineThemeModel>> data);

        void showMusics(List<ResourceCategory<OnlineMusicModel>> data);

        void showError();

    }

    /**
     * Besides the max-id helpers, start begins both fetches and stop cancels them.
     */
    interface Presenter extends LoadingView {
        /**
         * 获取maxThemeId
         */
        int getMaxThemeId(List<OnlineThemeModel> onlineThemeModels);

        /**
         * 获取最大的musicId
         */
        int getMaxMusicId(List<OnlineMusicModel> onlineMusicModels);

    }

}
