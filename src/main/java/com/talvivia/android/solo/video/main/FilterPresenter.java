/*
 * Builds the filter list shown by a FilterContract.View from the groups an EditorSource returns,
 * and asks an UpdateDataSource for update info at the same time, passing any result to the view.
 * The constructor registers itself with the view. start fires both requests with this object as
 * the callback for each, and stop clears the editor source's subscriptions and unsubscribes the
 * update source. The two results arrive independently, through onSuccess and onUpdate.
 */
package com.talvivia.android.solo.video.main;

import android.text.TextUtils;

import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.UpdateDataSource;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.editorsource.EditorSource;
import com.talvivia.android.solo.video.data.editorsource.FilterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the filter list for the view and runs an update check alongside it; stop cancels both.
 */
public class FilterPresenter implements UpdateDataSource.UpdateCallback, EditorSource.Callback<FilterGroup>, FilterContract.Presenter {
    private FilterContract.View view;
    private EditorSource editorSource;
    private UpdateDataSource dataSource;

    public FilterPresenter(FilterContract.View view, EditorSource editorSource, UpdateDataSource dataSource) {
        this.view = view;
        this.editorSource = editorSource;
        this.dataSource = dataSource;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        editorSource.loadThemes(null, this);
        dataSource.checkUpdate(this);
    }

    @Override
    public void onUpdate(AppUpdateInfo appUpdateInfo) {
        view.showClip(appUpdateInfo);
    }

    @Override
    public void onSuccess(List<FilterGroup> filterGroups) {
        // Walks backwards so that removing index i does not shift the groups still to be checked.
        // A group is dropped when its second filter is locked, so every group must hold at least
        // two filters.
        for (int i = filterGroups.size() - 1; i >= 0; i--) {
            if (filterGroups.get(i).filters.get(1).locked) {
                filterGroups.remove(i);
            }
        }
        // Result order is one fixed entry first, then each configured filter of the remaining
        // groups in group order. Filters whose config is null or empty are skipped.
        List<FilterBean> filterBeanList = new ArrayList<>();
        FilterBean filterBean0 = new FilterBean();
        filterBean0.filterType = 2;
        filterBean0.name = "OR";
        filterBean0.selected = false;
        filterBeanList.add(filterBean0);
        for (int i = 0; i < filterGroups.size(); i++) {
            for (int j = 0; j < filterGroups.get(i).filters.size(); j++) {
                FilterBean filterBean = filterGroups.get(i).filters.get(j);
                if (!TextUtils.isEmpty(filterBean.config)) {
                    filterBeanList.add(filterBean);
                }
            }
        }
        // Index 1 is the first real filter after the fixed entry, so at least one configured
        // filter must survive, or this get throws.
        filterBeanList.get(1).selected = true;
        view.showFilters(filterBeanList);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void stop() {
        editorSource.clearSubscriptions();
        dataSource.unsubscribe();
    }
}
