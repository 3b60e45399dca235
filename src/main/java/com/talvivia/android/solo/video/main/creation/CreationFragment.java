/*
 * Shows the saved video histories in a two-column grid, opens a detail screen on tap, and removes
 * entries together with their files. initViews loads histories from HistoryStore before building
 * the adapter, so the adapter is bound to that list object, and later refreshes through
 * showHistories clear and refill the same list in place. It also creates a CreationPresenter,
 * whose constructor hands itself to setPresenter. A saved-video event reloads the list and may
 * show a rate dialog.
 */
package com.talvivia.android.solo.video.main.creation;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.common.base.Preconditions;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.data.source.ItemsLoaderImpl;
import com.talvivia.android.solo.video.data.source.PlaceholderItem;
import com.talvivia.android.solo.video.data.bean.HisteryBean;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.HistoryStore;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.function.StringUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreationFragment extends BaseFragment implements CreationContract.View {

    @BindView(R.id.home_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.home_empty_layout)
    TextView mEmptyLayout;
    /**
     * Set only through setPresenter, and never null afterwards, because checkNotNull throws on
     * null.
     */
    private CreationContract.Presenter presenter;
    private CommonAdapter<HisteryBean> adapter;
    /**
     * Serves as the adapter's backing list, so once the adapter exists it must be changed in
     * place, not replaced.
     */
    private ArrayList<HisteryBean> histories;

    public static CreationFragment newInstance() {
        return new CreationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(final View view) {
        Log.e("CreationFragment", "initViewsAndData: ");

        // Runs before the adapter is built so the adapter receives the loaded list rather than
        // null.
        loadHistories();

        // The presenter registers itself here through setPresenter; nothing in this method calls
        // its start.
        new CreationPresenter(this, new ItemsLoaderImpl(ServiceProvider.getDefaultService()));
        adapter = new CommonAdapter<HisteryBean>(getActivity(), R.layout.home_creation_video_item, histories) {

            @Override
            protected void convert(ViewHolder holder, HisteryBean bean, int position) {
                ImageLoader.getInstance().load(getActivity(), bean.coverPath, (ImageView) holder.getView(R.id.home_creation_cover_img));
                holder.setText(R.id.home_creation_title_txv, StringUtils.toUpperSingleLine(bean.name));
                holder.setText(R.id.home_creation_time_txv, bean.time);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Request code 104 ties the detail screen's result to this fragment. The detail
                // screen answers with result code 105 and the bean when the user confirms a
                // delete.
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // position indexes histories directly, the same list the adapter draws.
                HisteryBean bean = histories.get(position);
                intent.putExtra("extra_histerybean", (Parcelable) bean);
                startActivityForResult(intent, 104);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerview.addItemDecoration(new GridSpacingItemDecoration(45));
        mRecyclerview.setAdapter(adapter);

    }

    /**
     * Matches by ID rather than by object identity, so a copy of the bean with the same ID still
     * matches. Does nothing when any input is null or no ID matches. On a match it deletes mBean's
     * video and cover files, drops the entry, refreshes the grid, saves, and updates the empty
     * view.
     */
    public void removeHistory(HisteryBean mBean) {
        if (histories == null || mBean == null || adapter == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < histories.size(); i++) {
            if (histories.get(i).ID == mBean.ID) {
                index = i;
                // Only the first entry with this ID is removed, because the loop stops there.
                StorageFileUtils.deleteFile(mBean.videoPath);
                StorageFileUtils.deleteFile(mBean.coverPath);
                break;
            }
        }
        if (index != -1) {
            histories.remove(index);
            adapter.notifyDataSetChanged();
        } else {
            return;
        }
        // Saved only after a successful removal, so the store and the grid stay in step. The grid
        // shows the store's order reversed, so it is turned back before saving.
        ArrayList<HisteryBean> storeOrder = new ArrayList<>(histories);
        Collections.reverse(storeOrder);
        new HistoryStore().saveHistory(storeOrder);
        showEmptyView(histories.size() <= 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(CreationContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showHistories(List<PlaceholderItem> items) {
        HistoryStore store = new HistoryStore();
        ArrayList<HisteryBean> list = store.loadHistory();
        if (histories == null) {
            histories = new ArrayList<>();
        }
        histories.clear();
        histories.addAll(list);
        adapter.notifyDataSetChanged();
        showEmptyView(histories.size() <= 0);
    }

    public void showEmptyView(boolean show) {
        mEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void loadHistories() {
        // Replaces histories with a freshly loaded list object, unlike showHistories, which
        // refills the existing one.
        histories = new HistoryStore().loadHistory();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showEmptyView(histories.size() <= 0);
    }

    @Subscribe
    public void onVideoSaved(String result) {
        // Acts only on the exact string "EVENT_VIDEO_SAVED"; other String events delivered here
        // are ignored.
        if ("EVENT_VIDEO_SAVED".equals(result)) {
            boolean isHaveRated = PreferencesManager.getInstance().getBoolean("KEY_HAVE_RATED", false);
            long mLastTime = PreferencesManager.getInstance().getLong("KEY_RATE_LAST_TIME", 0L);
            /**
             * 7天未评过分，参与评分
             */
            boolean is7DayNotRated = (System.currentTimeMillis() - mLastTime) / (1000 * 60 * 60 * 24) > 7;
            if (!isHaveRated && is7DayNotRated) {
                DialogUtils.showRateDialog(getActivity(), null);
            }
            // Reloads the grid so the newly saved video appears.
            showHistories(null);
        }
    }

}
