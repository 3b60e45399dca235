package com.talvivia.android.solo.video.main;

import com.talvivia.android.solo.video.base.BaseView;
import com.talvivia.android.solo.video.base.BasePresenter;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;

/**
 * Pairs the record screen's presenter with its view. Loaded clips reach the view through showClip.
 */
public interface RecordVideoContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void showClip(AppUpdateInfo info);
    }
}
