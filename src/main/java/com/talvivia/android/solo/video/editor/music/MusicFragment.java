/*
 * Shows the editor's music picker: category tabs over a horizontal list of tracks, where each
 * row's look comes from the model's selected, downloaded and downloading flags. The presenter
 * fetches categories and hands them to showCategories. A tap on a row opens the store, clears the
 * music, applies a downloaded track or starts a download. The presenter then reports progress,
 * readiness or an error back through the View methods. `categories` and `musicList` hold the same
 * model objects, so flag changes made through either list show up after the adapter is notified.
 * EventBus events trigger a refetch on reconnect and select music chosen elsewhere.
 */
package com.talvivia.android.solo.video.editor.music;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.data.model.MediaItem;
import com.talvivia.android.solo.video.data.model.VisibleFlag;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.store.view.StoreActivity;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.ScreenUtils;
import com.talvivia.android.solo.video.util.SpacingItemDecoration;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.function.ToastUtils;
import com.talvivia.android.solo.video.widget.RectangleProgressView;
import com.talvivia.android.solo.video.widget.SoloTabView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment implements MusicContract.View {
    @BindView(R.id.editor_content_volume_layout)
    ImageView mVolumeLayout;
    @BindView(R.id.editor_filter_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tab_layout)
    SoloTabView mTabLayout;
    @BindView(R.id.hv)
    HorizontalScrollView mHv;
    /**
     * Set only through setPresenter, which the presenter's constructor calls; the click and
     * network handlers check for null in case it has not been set yet.
     */
    private MusicContract.Presenter presenter;
    /**
     * All categories from the latest showCategories call, indexed by `selectedTab`; each
     * category's `files` holds the model objects the rows render.
     */
    private List<ResourceCategory<OnlineMusicModel>> categories = new ArrayList<>();
    private CommonAdapter<OnlineMusicModel> adapter;
    /**
     * Backing list of the adapter; it holds references to the selected category's files rather
     * than copies, so flags set on either list are the same objects.
     */
    private List<OnlineMusicModel> musicList = new ArrayList<>();
    /**
     * Index into `categories` of the tab whose files are in `musicList`.
     */
    private int selectedTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_content;
    }

    @Override
    protected void initViews(View view) {
        // Before any data arrives, a single tab is shown, labelled with the name for type 1003.
        final String categoryMusic = getCategoryName(1003);
        mTabLayout.setTabs(new String[]{categoryMusic});
        mTabLayout.setScrollView(mHv);
        adapter = new CommonAdapter<OnlineMusicModel>(getActivity(), R.layout.editor_content_cloud_item, musicList) {
            @Override
            protected void convert(ViewHolder holder, OnlineMusicModel orderDetail, int position) {
                // On non-standard screens, each row image is made square at the recycler height
                // divided by 2.3, e.g. a 230px list gives 100px images.
                if (!ScreenUtils.isStandardScreen(getActivity())) {
                    int itemImgHeight = (int) (mRecyclerView.getHeight() / 2.3);
                    ScreenUtils.setViewSize(itemImgHeight, itemImgHeight, (ViewGroup) holder.getView(R.id.image_layout));
                }
                holder.setVisible(R.id.editor_content_item_selected_view, orderDetail.selected);
                ImageLoader.getInstance().loadWithPlaceholder(getContext(), orderDetail.imagePath, R.mipmap.ic_edit_music_loading,
                        (ImageView) holder.getView(R.id.editor_content_item_img));
                ImageLoader.getInstance().loadWithPlaceholder(getContext(), TextUtils.isEmpty(orderDetail.imagePath)
                        ? orderDetail.imageUrl : orderDetail.imagePath, R.mipmap.ic_edit_music_loading,
                        (ImageView) holder.getView(R.id.editor_content_item_img));
                holder.setText(R.id.editor_content_item_txv, orderDetail.name);
                holder.setVisible(R.id.editor_content_item_selected_view, orderDetail.selected);
                // The download icon appears only when a track is neither downloaded nor
                // downloading; the spinner and progress bar appear only while it downloads.
                holder.setVisible(R.id.editor_content_download_img, !orderDetail.downloaded
                        && !orderDetail.downloading);
                holder.setVisible(R.id.editor_content_downloading_bar, orderDetail.downloading);
                holder.setVisible(R.id.editor_content_item_progress, orderDetail.downloading);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside the current list are ignored, since `musicList` can be
                // replaced between layout and click.
                if (position >= 0 && position < musicList.size()) {

                    try {
                        final OnlineMusicModel model = musicList.get(position);
                        if (model.id == 1000) {// 商店
                            StoreActivity.start(getActivity());
                        } else if (model.id == 1001) {// none
                            chooseMusic(null, categories.get(selectedTab).typeId);
                        } else {// 选中音乐
                            // The category is handed to the presenter's collector along with the
                            // largest id below 1000 in its files, before the track is applied or
                            // downloaded.
                            if (presenter != null) {
                                presenter.loadCategory(categories.get(selectedTab),
                                        presenter.findDefaultId(categories.get(selectedTab).files));
                            }
                            if (model.downloaded) {
                                chooseMusic(model, categories.get(selectedTab).typeId);
                            } else {
                                // The flag is set before the request so that the rebind below
                                // shows the progress bar instead of the download icon; a failed
                                // download clears it again in the presenter.
                                model.downloading = true;
                                if (presenter != null) {
                                    presenter.applyMusic(model, categories.get(selectedTab).typeId);// 下载
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                    EventTracker.trackEvent("\u9009\u62e9\u97f3\u4e50", "\u97f3\u4e50\u9009\u62e9");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(36));
        mRecyclerView.setAdapter(adapter);
        // The presenter's constructor calls setPresenter, which stores this instance and starts
        // the fetch; the field is the only reference kept.
        new MusicPresenter(this, new EditorDataImpl(ServiceProvider.getDefaultService()));
    }

    @Override
    public void setPresenter(MusicContract.Presenter presenter) {
        // Called from the MusicPresenter constructor. start begins the online music fetch.
        this.presenter = presenter;
        this.presenter.start();
    }

    @Override
    public void showCategories(List<ResourceCategory<OnlineMusicModel>> files) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.addAll(files);
        adapter.notifyDataSetChanged();
        // Tabs, `categories` and `musicList` are all rebuilt from scratch, so after this call they
        // match `files` exactly and the first tab is shown.
        categories.clear();
        musicList.clear();
        mTabLayout.clearTabs();
        // setTabs selects the first tab again, and the list shows the first category.
        selectedTab = 0;
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.addAll(files);
        String[] categoryView = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            categoryView[i] = getCategoryName(files.get(i).typeId);
        }
        mTabLayout.setTabs(categoryView);
        // A tab click moves the highlight, swaps `musicList` to that category's files and scrolls
        // back to the first row.
        mTabLayout.setOnTabClickedListener(new SoloTabView.OnTabClickedListener() {
            @Override
            public void onTabClick(int index, View view) {
                if (index <= categories.size()) {
                    mTabLayout.selectTab(selectedTab, index);
                    selectedTab = index;
                    musicList.clear();
                    musicList.addAll(categories.get(selectedTab).files);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
        // Requires `files` to be non-empty; the presenter returns early on an empty result, so it
        // never calls this with one.
        musicList.addAll(categories.get(0).files);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDownloadProgress(OnlineMusicModel model, float progress) {
        // Converts the 0–1 fraction to a whole percent by truncation, e.g. 0.427 becomes 42.
        updateProgress(model, (int) (progress * 100));
    }

    @Override
    public void showMusicReady(OnlineMusicModel model, int typeId) {
        // 在当前列表中则直接应用，否则只标记为已下载
        if (musicList.contains(model)) {
            chooseMusic(model, typeId);
        } else {
            markDownloaded(model);
        }
    }

    @Override
    public void showLoadError() {
        // Rebinding after the presenter has cleared the downloading flag restores the download
        // icon on the failed row.
        ToastUtils.showToast(R.string.store_main_no_network);
        try {
            adapter.notifyDataSetChanged();
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Clears `selected` on every model in every category, then selects those whose id matches
     * `nowMusic`. When `nowMusic` is null, it selects the 1001 "none" entries instead, one per
     * category that has one. Each selected model is also marked downloaded and no longer
     * downloading.
     */
    private void updateSelection(OnlineMusicModel nowMusic) {
        for (int i = 0; i < categories.size(); i++) {
            for (OnlineMusicModel model : categories.get(i).files) {
                model.selected = false;
                if (nowMusic != null && model.id == nowMusic.id) {
                    model.selected = true;
                    model.downloaded = true;
                    model.downloading = false;
                } else if (nowMusic == null && model.id == 1001) {
                    model.selected = true;
                    model.downloaded = true;
                    model.downloading = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same id matching as updateSelection but changes only the download flags, leaving
     * the current selection in place.
     */
    private void markDownloaded(OnlineMusicModel downloadedMusic) {
        for (int i = 0; i < categories.size(); i++) {
            for (OnlineMusicModel model : categories.get(i).files) {
                if (downloadedMusic != null && model.id == downloadedMusic.id) {
                    model.downloaded = true;
                    model.downloading = false;
                } else if (downloadedMusic == null && model.id == 1001) {
                    model.downloaded = true;
                    model.downloading = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新进度条，回调在下载过程中调用
     */
    public void updateProgress(OnlineMusicModel model, int progress) {
        // A model not in the current tab gives -1 and is never inside the visible range, so only
        // on-screen rows of the shown category get a direct update.
        int position = musicList.indexOf(model);
        try {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                if (position >= ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition()
                        && position <= ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()) {
                    // The holder lookup returns null for a row that is not laid out; the catch
                    // below absorbs the resulting failure, so progress updates never interrupt the
                    // download.
                    ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                    RectangleProgressView progressView = (RectangleProgressView) viewHolder.getView(R.id.editor_content_item_progress);
                    progressView.setProgress(progress);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the index of the first category with this `typeId` and highlights its tab. It
     * returns -1 and leaves the selection alone when no category matches.
     */
    private int switchToCategory(int typeId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).typeId == typeId) {
                mTabLayout.selectTab(selectedTab, i);
                selectedTab = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a category type to an entry of the style-name array: 1 to 6 use the same index, 1003
     * uses index 0, and any other type gets an empty label.
     */
    private String getCategoryName(int type) {
        String[] musicCategories = SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.music_style_name_arrays);
        String category = "";
        switch (type) {
            case 1:
                category = musicCategories[1];
                break;
            case 2:
                category = musicCategories[2];
                break;
            case 3:
                category = musicCategories[3];
                break;
            case 4:
                category = musicCategories[4];
                break;
            case 5:
                category = musicCategories[5];
                break;
            case 6:
                category = musicCategories[6];
                break;
            case 1003:
                category = musicCategories[0];
                break;
        }
        return category;
    }

    /**
     * Requires the host activity to be a VideoEditorActivity; the track is applied to the editor
     * first, then the row flags are updated to match. A null `music` selects the "none" entries.
     */
    private void chooseMusic(OnlineMusicModel music, int typeId) {
        ((VideoEditorActivity) getActivity()).applyMusic(music);
        updateSelection(music);
    }

    @OnClick(R.id.editor_content_volume_layout)
    public void clickVolume() {
        ((VideoEditorActivity) getActivity()).showVolumeControl(true);
        EventTracker.trackEvent("\u9009\u62e9\u97f3\u4e50", "\u97f3\u4e50\u8bbe\u7f6e");
    }

    @Subscribe
    public void onNetWorkEvent(VisibleFlag netWorkEvent) {
        // When connectivity returns, the fetch runs again, and its result rebuilds the tabs
        // through showCategories.
        if (netWorkEvent != null && netWorkEvent.connected) {
            if (presenter != null) {
                presenter.start();
            }
        }
    }

    @Subscribe
    public void applyMusicEvent(MediaItem applyMusicEvent) {
        // Switches to the event's category tab and lists its files, then finds the track whose id
        // equals the event music's rank and fills its paths from the event. It is marked
        // downloaded, and only an event of type 2 also selects it, applies it and scrolls to it.
        if (applyMusicEvent != null && applyMusicEvent.isMusicEvent()) {
            int typeIndex = switchToCategory(applyMusicEvent.typeId);
            if (typeIndex == -1) {
                return;
            }

            musicList.clear();
            musicList.addAll(categories.get(typeIndex).files);
            adapter.notifyDataSetChanged();
            int position = findMusicPosition(applyMusicEvent.music.getRank(), musicList);
            if (position == -1) {
                return;
            }
            // This is the same object that sits at `position` in `musicList`, so the rebind shows
            // the new fields.
            OnlineMusicModel model = categories.get(typeIndex).files.get(position);
            model.fileUrl = applyMusicEvent.music.getArtist();
            model.imageUrl = applyMusicEvent.music.getTitle();
            model.musicPath = applyMusicEvent.music.getCoverUrl();
            model.imagePath = applyMusicEvent.music.getAlbum();
            model.downloaded = true;
            if (applyMusicEvent.type == 2) {
                model.selected = true;
                chooseMusic(model, applyMusicEvent.typeId);
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    private int findMusicPosition(int id, List<OnlineMusicModel> files) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the repository subscriptions and the downloader work started by this screen.
        presenter.stop();
    }
}
