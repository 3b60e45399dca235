package com.talvivia.android.solo.video.editor;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;

/**
 * Editor view and presenter pair. The view receives its presenter through setPresenter.
 */
public interface EditorContract {

    interface View extends ResultCallback<Presenter>{

    }

    interface Presenter extends LoadingView{

    }
}
