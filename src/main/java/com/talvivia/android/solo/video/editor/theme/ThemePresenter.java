/*
 * Links ThemeContract.View to a theme source and a downloader. start asks the loader for online
 * theme categories. onSuccess pins a store entry (id 1000) first and a none entry (id 1001) second
 * in each category before passing the categories to the view. Download progress, completion and
 * failure are forwarded to the view, and stop cancels the loader's subscriptions and clears the
 * downloader.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.IDownloadData;
import com.talvivia.android.solo.video.data.editorsource.DownloadDataImpl;
import com.talvivia.android.solo.video.data.editorsource.EditorSource;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.util.PackageUtils;

import java.util.List;

public class ThemePresenter implements IDownloadData.DownloadListener<OnlineThemeModel>,
        EditorSource.Callback<ResourceCategory<OnlineThemeModel>>,
        ThemeContract.Presenter {

    @NonNull
    private final EditorSource loader;
    @NonNull
    private final ThemeContract.View view;
    @NonNull
    private final IDownloadData downloader;

    public ThemePresenter(ThemeContract.View view, EditorSource loader) {
        this.view = view;
        this.loader = loader;
        this.downloader = new DownloadDataImpl();
        // Registering with the view comes last so all fields are set before the view calls start
        // from setPresenter.
        this.view.setPresenter(this);
    }

    /**
     * 获取在线主题类目
     */
    @Override
    public void start() {
        loader.fetchOnlineThemes(this, true);
    }

    @Override
    public void onError(OnlineThemeModel model) {
        // Clears the in-progress flags when a download fails.
        model.selected = false;
        // Resetting both flags makes the item show its download icon again when the view redraws.
        model.downloading = false;
        if (view != null) {
            view.showNetworkError();
        }
    }

    @Override
    public void onProgress(OnlineThemeModel model, float progress) {
        if (view != null) {
            view.showDownloadProgress(model, progress);
        }
    }

    @Override
    public void downloadTheme(OnlineThemeModel model, int typeId) {
        downloader.downloadTheme(model, typeId, this);
    }

    @Override
    public void onSuccess(List<ResourceCategory<OnlineThemeModel>> categories) {
        // Each category's file list must be non-empty and modifiable. For example, ids [5,7]
        // become [1000,1001,5,7], and a list that already starts with [1000,1001] is left
        // unchanged, so a repeat fetch does not add the entries twice.
        for (int i = 0; i < categories.size(); i++) {
            List<OnlineThemeModel> files = categories.get(i).files;
            // 商店入口固定在第一位
            if (files.get(0).themeId != 1000) {
                OnlineThemeModel newModel = new OnlineThemeModel();
                newModel.themeId = 1000;
                newModel.themeName = SoloVideoApplication.getAppContext().getString(R.string.common_store);
                newModel.imageUrl = PackageUtils.getResourceUri(R.mipmap.video_edit_shop);
                // The store entry is marked ready, so the adapter never shows a download icon on
                // it.
                newModel.downloading = true;
                files.add(0, newModel);
            }

            // 无主题项固定在第二位
            if (files.get(1).themeId != 1001) {
                OnlineThemeModel noneModel = new OnlineThemeModel();
                noneModel.themeId = 1001;
                noneModel.themeName = SoloVideoApplication.getAppContext().getString(R.string.common_none);
                noneModel.imageUrl = PackageUtils.getResourceUri(R.mipmap.video_edit_none);
                noneModel.downloaded = true;
                noneModel.downloading = true;
                files.add(1, noneModel);
            }
        }
        view.showCategories(categories);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public int findLatestThemeId(List<OnlineThemeModel> files) {
        // Skips the store and none ids; for example [1000,1001,3,12,7] gives 12, and a list with
        // no id below 1000 gives -1.
        int latestId = -1;
        for (OnlineThemeModel file : files) {
            // 大于当前最大 Id，且不是商店或无主题项
            if (file.themeId > latestId && file.themeId < 1000) {
                latestId = file.themeId;
            }
        }
        return latestId;
    }

    @Override
    public void stop() {
        loader.clearSubscriptions();
        downloader.clear();
    }

    @Override
    public void onComplete(OnlineThemeModel model, int typeId) {
        if (view != null) {
            view.onThemeApplied(model, typeId);
        }
    }

    @Override
    public void collectTheme(ResourceCategory<OnlineThemeModel> video, int themeId) {
        if (downloader != null) {
            downloader.collectTheme(video, themeId);
        }
    }
}
