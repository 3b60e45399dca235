/*
 * Loads online theme and music categories and forwards each result to the view. The presenter is
 * itself the theme callback, while music results go through an anonymous callback that targets the
 * same view. The two fetches are separate, so either can finish first. Both failures end in
 * showError, which cannot tell which fetch failed and may be called twice.
 */
package com.talvivia.android.solo.video.store.presenter;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.editorsource.EditorSource;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.store.contract.OnlineResourceContract;
import com.talvivia.android.solo.video.util.ServiceProvider;

import java.util.List;

public class OnlineResourcePresenter implements EditorSource.Callback<ResourceCategory<OnlineThemeModel>>,
        OnlineResourceContract.Presenter {

    @NonNull
    private final OnlineResourceContract.View view;

    private EditorDataImpl loader;

    public OnlineResourcePresenter(OnlineResourceContract.View view) {
        this.view = view;
        loader = new EditorDataImpl(ServiceProvider.getDefaultService());
        // loader is assigned before the view gets the presenter, so a view calling start
        // straight from setPresenter finds it ready.
        this.view.setPresenter(this);
    }

    @Override
    public void onSuccess(List<ResourceCategory<OnlineThemeModel>> data) {
        // Only theme results arrive here; music results go through the callback built in start.
        view.showThemes(data);
    }

    @Override
    public void onFailure() {
        view.showError();
    }

    @Override
    public int getMaxThemeId(List<OnlineThemeModel> onlineThemeModels) {
        int maxThemeId = -1;
        for (OnlineThemeModel onlineThemeModel : onlineThemeModels) {
            // Uses the same rule as MaxIdPresenter: theme ids of 1000 or more are skipped, and an
            // empty list yields -1.
            maxThemeId = onlineThemeModel.themeId > maxThemeId && onlineThemeModel.themeId < 1000
                    ? onlineThemeModel.themeId : maxThemeId;
        }
        return maxThemeId;
    }

    @Override
    public int getMaxMusicId(List<OnlineMusicModel> onlineMusicModels) {
        int musicMaxId = -1;
        for (OnlineMusicModel onlineMusicModel : onlineMusicModels) {
            // The maximum has no upper cap, and an empty list yields -1.
            musicMaxId = onlineMusicModel.id > musicMaxId ? onlineMusicModel.id : musicMaxId;
        }
        return musicMaxId;
    }

    @Override
    public void start() {
        // Each call to start issues both fetches again, so every successful run produces a new
        // showThemes and showMusics.
        loader.fetchOnlineThemes(this, false);
        loader.fetchOnlineMusic(new EditorSource.Callback<ResourceCategory<OnlineMusicModel>>() {
            @Override
            public void onSuccess(List<ResourceCategory<OnlineMusicModel>> data) {
                OnlineResourcePresenter.this.view.showMusics(data);
            }

            @Override
            public void onFailure() {
                // Shares showError with the theme fetch.
                OnlineResourcePresenter.this.view.showError();
            }
        }, false);
    }

    @Override
    public void stop() {
        // Clears the loader's subscriptions taken by the fetches from start.
        loader.clearSubscriptions();
    }
}
