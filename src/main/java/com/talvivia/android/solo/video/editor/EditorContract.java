package com.talvivia.android.solo.video.editor;

import com.talvivia.android.solo.video.base.BasePresenter;
import com.talvivia.android.solo.video.base.BaseView;

/**
 * Editor view and presenter pair. The view receives its presenter through setPresenter.
 */
public interface EditorContract {

    interface View extends BaseView<Presenter>{

    }

    interface Presenter extends BasePresenter{

    }
}
