/*
 * Binds itself to the editor view on construction by calling setPresenter. Its start, stop and
 * share-target callback have empty bodies, so beyond keeping the view it does nothing.
 */
package com.talvivia.android.solo.video.editor;

import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.source.ShareProvider;

import java.util.List;

public class EditorPresenter implements ShareProvider.ShareTargetsCallback, EditorContract.Presenter{

    private EditorContract.View mView;

    public EditorPresenter(EditorContract.View view){
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onShareTargets(List<ShareItem> shareItems) {

    }
}
