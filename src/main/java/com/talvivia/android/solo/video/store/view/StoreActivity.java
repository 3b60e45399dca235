/*
 * Shows the online store screen with two horizontal lists, one of theme categories and one of
 * music categories, which a presenter fills through the OnlineResourceContract.View callbacks.
 * loadData sets up the lists and the two Realm helpers and creates the presenter; setPresenter
 * keeps it and starts loading. showThemes and showMusics each mark their half as loaded and build
 * an adapter, and the content appears once both have arrived. showError switches to the no-network
 * panel, whose button retries. Per-category records in the helpers drive a 'new' badge on each
 * item, and tapping an item stores or updates that record before opening the detail screen with
 * the category's files as JSON.
 */
package com.talvivia.android.solo.video.store.view;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.data.realm.PlaylistRecord;
import com.talvivia.android.solo.video.store.contract.OnlineResourceContract;
import com.talvivia.android.solo.video.store.presenter.OnlineResourcePresenter;
import com.talvivia.android.solo.video.store.realm.LeftSpaceDecoration;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class StoreActivity extends BaseActivity implements OnlineResourceContract.View {

    @BindView(R.id.store_theme_rv)
    RecyclerView mStoreThemeRv;
    @BindView(R.id.store_music_rv)
    RecyclerView mStoreMusicRv;
    @BindView(R.id.root_success)
    RelativeLayout mRootSuccess;
    @BindView(R.id.root_progress)
    ProgressBar mRootProgress;
    @BindView(R.id.root_no_network)
    LinearLayout mRootNoNetwork;
    @BindView(R.id.store_close)
    ImageView mClose;

    /**
     * Null until the matching show call; the click handlers read items from these by adapter
     * position, and the 'more' buttons serialize them whole.
     */
    private List<ResourceCategory<OnlineThemeModel>> themeList;
    private List<ResourceCategory<OnlineMusicModel>> musicList;

    private CommonAdapter<ResourceCategory<OnlineThemeModel>> themeAdapter;
    private CommonAdapter<ResourceCategory<OnlineMusicModel>> musicAdapter;

    private OnlineResourceContract.Presenter presenter;
    private RealmThemeHelper themeRecordManager;
    private RealmMusicHelper musicRecordManager;

    /**
     * Set once each half arrives and never reset in this class, so once both are true the content
     * panel can be shown.
     */
    private boolean themesLoaded = false;
    private boolean musicLoaded = false;

    /**
     * Static launcher; starts the store with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreActivity.class));
    }

    /**
     * Used before a retry: only the spinner stays visible, and the close button is also hidden
     * until content or an error shows again.
     */
    private void showLoading() {
        mClose.setVisibility(View.INVISIBLE);
        mRootNoNetwork.setVisibility(View.INVISIBLE);
        mRootSuccess.setVisibility(View.INVISIBLE);
        mRootProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 两个页面全部加载完才显示
     */
    private void showContentIfReady() {
        // Worked case: themes arrive first, so themesLoaded is true and musicLoaded false, and
        // nothing changes; when music arrives both are true, the progress and error panels hide,
        // and the content and close button appear.
        if (themesLoaded && musicLoaded) {
            mRootProgress.setVisibility(View.INVISIBLE);
            mRootNoNetwork.setVisibility(View.INVISIBLE);
            mRootSuccess.setVisibility(View.VISIBLE);
            mClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_main_activity;
    }

    @Override
    public void setPresenter(OnlineResourceContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    @Override
    public void showThemes(List<ResourceCategory<OnlineThemeModel>> categoryInfos) {
        // Visibility is checked here because either list may be the last to arrive.
        themesLoaded = true;
        showContentIfReady();

        themeList = categoryInfos;
        // Each call builds a new adapter, so a later delivery of themes rebinds the list from
        // scratch.
        themeAdapter = new CommonAdapter<ResourceCategory<OnlineThemeModel>>(StoreActivity.this, R.layout.store_item, themeList) {
            @Override
            protected void convert(ViewHolder holder, ResourceCategory<OnlineThemeModel> data, int position) {
                // Only categories with a stored record get the badge logic. If the newest file id
                // in the category is above the stored order, the record is marked new with that
                // id; for example, a stored order of 12 and files whose highest id is 15 give
                // updateStatus(typeId, true, 15).
                if (themeRecordManager.hasTheme(data.typeId)) {
                    int maxId = presenter.getMaxThemeId(data.files);
                    ClipGroupRecord storedRecord = themeRecordManager.getTheme(data.typeId);
                    if (maxId > storedRecord.getOrder()) {
                        themeRecordManager.updateStatus(data.typeId, true, maxId);
                    }
                    if (storedRecord.isVisible()) {
                        holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.store_item_new_image).setVisibility(View.INVISIBLE);

                    }
                }
                holder.setText(R.id.store_item_tv, data.title);
                ImageLoader.getInstance().loadWithPlaceholder(StoreActivity.this, data.coverUrl, R.color.colorPrimary, (ImageView) holder.getView(R.id.store_item_image));
            }
        };

        themeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes themeList, the same list the adapter was built from.
                ResourceCategory<OnlineThemeModel> category = themeList.get(position);

                // A first tap stores a record with the newest file id as its order and visible set
                // to false, so the badge stays off until a higher id appears. Later taps call
                // setEnabled(typeId, false) on the existing record.
                if (!themeRecordManager.hasTheme(category.typeId)) {
                    ClipGroupRecord record = new ClipGroupRecord();
                    int maxId = presenter.getMaxThemeId(category.files);
                    record.setOrder(maxId);
                    record.setVisible(false);
                    record.setCount(category.typeId);
                    record.setName(category.coverUrl);
                    record.setTag(category.title);
                    themeRecordManager.addTheme(record);
                } else {
                    themeRecordManager.setEnabled(category.typeId, false);
                }

                List<OnlineThemeModel> data = category.files;
                // The files go to the detail screen as a JSON string, together with the category's
                // typeId.
                String strData = new Gson().toJson(data);
                int clipCount = category.typeId;
                ThemeInfoActivity.start(StoreActivity.this, strData, clipCount);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mStoreThemeRv.setAdapter(themeAdapter);
    }

    @Override
    protected void initViews() {
        // Added once here: the lists are rebuilt on every load, and each added decoration widens
        // the gap. 18 dp converted to pixels for the gap left of each item.
        int space = DensityUtils.dp2px(this, 18.0F);
        mStoreThemeRv.addItemDecoration(new LeftSpaceDecoration(space));
        mStoreMusicRv.addItemDecoration(new LeftSpaceDecoration(space));
    }

    @Override
    public void showMusics(List<ResourceCategory<OnlineMusicModel>> categoryInfos) {
        // Mirrors showThemes for the music list: mark the half loaded, update visibility, then
        // build and attach a fresh adapter.
        musicLoaded = true;
        showContentIfReady();

        musicList = categoryInfos;
        musicAdapter = new CommonAdapter<ResourceCategory<OnlineMusicModel>>(StoreActivity.this, R.layout.store_item, musicList) {
            @Override
            protected void convert(ViewHolder holder, ResourceCategory<OnlineMusicModel> data, int position) {
                // Same badge rule as for themes, with the record's height holding the newest file
                // id and its locked flag deciding the badge; a stored height of 3 and a newest id
                // of 7 give setEnabledAndOrder(typeId, true, 7).
                if (musicRecordManager.containsMusicType(data.typeId)) {
                    int maxId = presenter.getMaxMusicId(data.files);
                    PlaylistRecord storedRecord = musicRecordManager.findMusicType(data.typeId);
                    if (maxId > storedRecord.getHeight()) {
                        musicRecordManager.setEnabledAndOrder(data.typeId, true, maxId);
                    }
                    if (storedRecord.isLocked()) {
                        holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.store_item_new_image).setVisibility(View.INVISIBLE);
                    }
                }
                holder.setText(R.id.store_item_tv, data.title);
                ImageLoader.getInstance().loadWithPlaceholder(StoreActivity.this, data.coverUrl, R.color.colorPrimary, (ImageView) holder.getView(R.id.store_item_image));
            }
        };

        musicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ResourceCategory<OnlineMusicModel> category = musicList.get(position);

                // A first tap stores a record holding the newest id as height, locked as false,
                // and the category's typeId, cover URL, title and description; a repeat tap calls
                // setEnabled(typeId, false) instead.
                if (!musicRecordManager.containsMusicType(category.typeId)) {
                    PlaylistRecord record = new PlaylistRecord();
                    int maxId = presenter.getMaxMusicId(category.files);
                    record.setHeight(maxId);
                    record.setLocked(false);
                    record.setWidth(category.typeId);
                    record.setPath(category.coverUrl);
                    record.setName(category.title);
                    record.setCover(category.description);
                    musicRecordManager.addMusicType(record);
                } else {
                    musicRecordManager.setEnabled(category.typeId, false);
                }

                List<OnlineMusicModel> data = category.files;
                // The serialized file list goes to the music detail screen with the category's
                // typeId.
                String datetime = new Gson().toJson(data);
                int musicTypeId = category.typeId;
                MusicInfoActivity.start(StoreActivity.this, datetime, musicTypeId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mStoreMusicRv.setAdapter(musicAdapter);
    }

    @Override
    protected void loadData() {

        // Each list gets its own LayoutManager instance, because RecyclerView rejects one that is
        // already attached to another list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStoreThemeRv.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStoreMusicRv.setLayoutManager(layoutManager1);


        // Created before the presenter so they are in place when its results reach the adapters;
        // onDestroy closes both.
        themeRecordManager = new RealmThemeHelper();
        musicRecordManager = new RealmMusicHelper();
        new OnlineResourcePresenter(this);
    }

    @OnClick(R.id.store_close)
    public void clickClose() {
        finish();
    }

    @OnClick(R.id.store_no_network_btn)
    public void clickLoad() {
        // Retry puts the screen back on the spinner and restarts the same presenter.
        showLoading();
        presenter.start();
    }

    @OnClick(R.id.rl_music_more)
    public void clickMusicMore() {
        // Does nothing until showMusics has delivered a list; after that, the whole category list
        // goes to the 'more' screen as JSON with the music type tag.
        if (musicList != null) {
            StoreMoreActivity.start(this, new Gson().toJson(musicList), "STORE_MORE_TYPE_MUSIC");
        }
    }

    @OnClick(R.id.rl_themes_more)
    public void clickThemesMore() {
        if (themeList != null) {
            StoreMoreActivity.start(this, new Gson().toJson(themeList), "STORE_MORE_TYPE_THEME");
        }
    }

    @Override
    public void showError() {
        // The flags stay as they are: the loader does not fetch again what has loaded, so a retry
        // completes with the part that failed.
        mRootProgress.setVisibility(View.INVISIBLE);
        mRootSuccess.setVisibility(View.INVISIBLE);
        mRootNoNetwork.setVisibility(View.VISIBLE);
        mClose.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls need the presenter and both helpers to be set, which loadData and
        // setPresenter do.
        presenter.stop();
        themeRecordManager.close();
        musicRecordManager.close();
    }

    @Override
    @Subscribe
    public void onEvent(String event) {
        // The two status events redraw the matching list so its badges reflect changed records,
        // and the finish event closes this screen. The adapters are null-checked because an event
        // can arrive before its list has loaded.
        if ("EVENT_STORE_UPDATE_THEME_ISHIDENEW_STATUS".equals(event)) {
            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }
        } else if ("EVENT_STORE_UPDATE_MUSIC_ONCLICK_STATUS".equals(event)) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        } else if ("EVENT_STORE_FINSH_TOP_VIEW".equals(event)) {
            finish();
        }
    }
}
