package com.talvivia.android.solo.video.editor.theme;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;

import java.util.List;

/**
 * Contract between the theme fragment and its presenter. The presenter's start fetches theme
 * categories and stop cancels the fetch and downloads.
 */
public interface ThemeContract {

    interface View extends ResultCallback<Presenter> {
        void showDownloadProgress(OnlineThemeModel onlineThemeModel, float progress);

        void onThemeApplied(OnlineThemeModel model, int typeId);

        void showCategories(List<ResourceCategory<OnlineThemeModel>> categories);

        void showNetworkError();
    }

    interface Presenter extends LoadingView {
        void downloadTheme(OnlineThemeModel model, int typeId);

        void collectTheme(ResourceCategory<OnlineThemeModel> video, int themeId);

        int findLatestThemeId(List<OnlineThemeModel> files);
    }

}
