/*
 * Finds the largest id in a list of online theme or music models and returns -1 when no id
 * qualifies; registering with the view in the constructor is the only link between presenter and
 * view.
 */
package com.talvivia.android.solo.video.store.presenter;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.store.contract.MaxIdContract;

import java.util.List;

/**
 * Only computes max ids. start and stop do nothing because there is nothing to fetch.
 */
public class MaxIdPresenter implements MaxIdContract.Presenter {

    @NonNull
    private final MaxIdContract.View view;

    public MaxIdPresenter(MaxIdContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public int getMaxThemeId(List<OnlineThemeModel> onlineThemeModels) {
        int maxThemeId = -1;
        for (OnlineThemeModel onlineThemeModel : onlineThemeModels) {
            // Theme ids of 1000 or more never count, so ids 3, 1200 and 7 give 7; an empty list
            // gives -1, and a null list throws NullPointerException.
            maxThemeId = onlineThemeModel.themeId > maxThemeId && onlineThemeModel.themeId < 1000
                    ? onlineThemeModel.themeId : maxThemeId;
        }
        return maxThemeId;
    }

    @Override
    public int getMaxMusicId(List<OnlineMusicModel> onlineMusicModels) {
        int musicMaxId = -1;
        for (OnlineMusicModel onlineMusicModel : onlineMusicModels) {
            // Music ids have no upper cap, so ids 5 and 2000 give 2000; a list holding only ids at
            // or below -1 returns -1.
            musicMaxId = onlineMusicModel.id > musicMaxId ? onlineMusicModel.id : musicMaxId;
        }
        return musicMaxId;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
