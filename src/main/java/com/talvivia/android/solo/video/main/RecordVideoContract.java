/*
 * Pairs the record screen's view and presenter: the view takes its presenter as a ResultCallback
 * and shows a clip, and the presenter adds nothing to LoadingView.
 */
package com.talvivia.android.solo.video.main;

import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;

public interface RecordVideoContract {
    interface Presenter extends LoadingView {
    }

    interface View extends ResultCallback<Presenter> {
        void showClip(AppUpdateInfo info);
    }
}
