package com.talvivia.android.solo.video.editor;

import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.source.ShareProvider;

import java.util.List;

public class SharePresenter implements ShareProvider.ShareTargetsCallback, ShareContract.Presenter {

    private ShareContract.View mView;
    private ShareProvider mDataSource;

    public SharePresenter(ShareContract.View view, ShareProvider dataSource) {
        mView = view;
        // mDataSource must be set before setPresenter, because the activity calls start from
        // setPresenter, which uses it before this constructor returns.
        mDataSource = dataSource;

        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Results come back through onShareTargets and are passed to the view unchanged.
        mDataSource.loadShareTargets(this);
    }

    @Override
    public void stop() {

    }

    @Override
    public void onShareTargets(List<ShareItem> shareItems) {
        mView.showShareList(shareItems);
    }
}
