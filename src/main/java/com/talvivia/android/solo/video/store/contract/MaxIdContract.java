/*
 * Declares a presenter that reports the highest theme and music ids in model lists, and a view
 * that only receives that presenter; MaxIdPresenter hands itself to the view when it is
 * constructed.
 */
package com.talvivia.android.solo.video.store.contract;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;

import java.util.List;

public interface MaxIdContract {

    interface View extends ResultCallback<Presenter> {
    }

    interface Presenter extends LoadingView {

        int getMaxThemeId(List<OnlineThemeModel> onlineThemeModels);

        int getMaxMusicId(List<OnlineMusicModel> onlineMusicModels);

    }
}
