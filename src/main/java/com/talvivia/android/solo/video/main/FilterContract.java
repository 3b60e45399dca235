/*
 * Declares the filter screen's view and presenter pair: the view is a ResultCallback typed on the
 * presenter and shows a clip and a FilterBean list, while the presenter adds nothing to
 * LoadingView.
 */
package com.talvivia.android.solo.video.main;

import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;

import java.util.List;

public interface FilterContract {
    interface View extends ResultCallback<Presenter> {
        void showClip(AppUpdateInfo info);

        void showFilters(List<FilterBean> filters);
    }

    interface Presenter extends LoadingView {
    }
}
