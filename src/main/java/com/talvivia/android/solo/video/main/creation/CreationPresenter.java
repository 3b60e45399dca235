/*
 * Loads items for the creations view. start asks the ItemsLoader to load with this presenter as
 * the callback, and onItemsLoaded passes the result straight to the view's showHistories. The
 * constructor registers with the view, and stop does nothing.
 */
package com.talvivia.android.solo.video.main.creation;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.data.source.ItemsLoader;
import com.talvivia.android.solo.video.data.source.PlaceholderItem;

import java.util.List;

public class CreationPresenter implements ItemsLoader.LoadCallback, CreationContract.Presenter {

    @NonNull
    private final CreationContract.View view;

    private ItemsLoader model;

    public CreationPresenter(CreationContract.View view, ItemsLoader model) {
        this.view = view;
        this.model = model;

        view.setPresenter(this);
    }

    @Override
    public void start() {
        model.load(this);
    }

    @Override
    public void stop() {

    }

    @Override
    public void onItemsLoaded(List<PlaceholderItem> items) {
        // CreationFragment's showHistories ignores this list and rereads HistoryStore instead.
        view.showHistories(items);
    }

}
