/*
 * Shows the themes of one category in a two-column grid, decoded from a JSON extra and keyed by a
 * type id whose stored record supplies the title. Binding asks RealmThemeHelper whether each theme
 * is checked or ready, to hide the new badge and the add icon. A tap creates or refreshes the
 * theme's ClipRecord and opens a download dialog. The presenter then drives the dialog's progress
 * bar through onDownloadProgress, onThemeDownloaded or onDownloadFailed. Completing or applying
 * posts the string that StoreMoreActivity answers by finishing, and onPause posts one that makes
 * it redraw its badges.
 */
package com.talvivia.android.solo.video.store.view;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.model.MediaItem;
import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.store.contract.ThemeDownloadContract;
import com.talvivia.android.solo.video.store.presenter.ThemeDownloadPresenter;
import com.talvivia.android.solo.video.store.realm.GridSpaceDecoration;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
import com.talvivia.android.solo.video.store.widget.DownloadProgressBar;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.ToastUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

/**
 * @功能 theme详情界面
 */

public class ThemeInfoActivity extends BaseActivity implements ThemeDownloadContract.View {

    @BindView(R.id.common_toolbar)
    Toolbar mCommonToolbar;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Category key read from the intent and used for the item lookups and writes in binding and
     * clicks.
     */
    private int themeTypeId;
    /**
     * Shared by the adapter and the click handler, so a grid position indexes it directly; convert
     * may set downloading on these objects.
     */
    private List<OnlineThemeModel> themes;
    private CommonAdapter<OnlineThemeModel> adapter;
    private ThemeDownloadContract.Presenter presenter;
    private RealmThemeHelper themeStore;
    /**
     * Assigned from the dialog inflated on each item click, so the download callbacks update the
     * bar made last and need a click first.
     */
    private DownloadProgressBar downloadProgressBar;

    /**
     * 启动
     *
     * @param mContext 上下文
     * @param data     data
     */
    public static void start(Context mContext, String data, int position) {
        // position is stored as the category type id under THEMELISTTYPEID, and data is the JSON
        // list of that category's themes.
        Intent intent = new Intent(mContext, ThemeInfoActivity.class);
        intent.putExtra("THEMELISTTYPEID", position);
        intent.putExtra("THEMELISTDATA", data);
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.store_theme_more;
    }

    @Override
    public void setPresenter(ThemeDownloadContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    @Override
    public void onDownloadProgress(float progress) {
        LogUtil.logError("ThemeInfoActivity", "DownloadProgress==" + progress);
        // The 0% pattern scales by 100 and rounds to a whole percent, so 0.456 becomes 46%.
        DecimalFormat decimalFormat = new DecimalFormat("0%");
        String s = decimalFormat.format(progress);
        downloadProgressBar.update(s, "DOWNLOADTYPEDOWNLOADING", progress);
    }

    @Override
    public void onThemeApplied(final ClipRecord record, final int coun) {
        // Reports the record with operation 1, then closes; the bar's click after a finished
        // download also lands here.
        postDownloadEvent(record, coun, 1);
        finish();
    }

    @Override
    public void onThemeDownloaded(final ClipRecord record, final int coun, final int themeCount) {
        // Stamps the record with the current time before it is stored under coun and sent out.
        record.setDuration(System.currentTimeMillis());
        // The bar switches to the use label in the finished state; -1f is passed as the progress
        // here and in onDownloadFailed.
        downloadProgressBar.update(getResources().getString(R.string.store_music_info_use), "DOWNLOADTYPEOVER", -1f);
        themeStore.updateItem(coun, record);
        // Operation 3 marks a finished download; a later tap on the bar sends operation 1 through
        // onThemeApplied.
        postDownloadEvent(record, coun, 3);
        downloadProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThemeApplied(record, coun);
            }
        });
    }

    /**
     * The finish-list event is posted before the MediaItem carrying type, typeId and theme.
     */
    private void postDownloadEvent(ClipRecord record, int coun, int operation) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.type = operation;
        mediaItem.typeId = coun;
        mediaItem.theme = record;
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_STORE_FINSH_TOP_VIEW");
        org.greenrobot.eventbus.EventBus.getDefault().post(mediaItem);
    }


    public void showTitle(String showTitle) {
        mToolbarTitle.setText(showTitle);
    }

    @Override
    protected void initViews() {
        mCommonToolbar.setTitle("");
        setSupportActionBar(mCommonToolbar);
        getSupportActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void loadData() {
        // Created first because getTheme below reads from it.
        themeStore = new RealmThemeHelper();
        new ThemeDownloadPresenter(this);
        mCommonToolbar.setNavigationIcon(R.mipmap.video_edit_music_detail_back);
        mCommonToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化数据
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        Intent intent = getIntent();
        // A missing extra gives 0.
        themeTypeId = intent.getIntExtra("THEMELISTTYPEID", 0);
        String onlineThemes = intent.getStringExtra("THEMELISTDATA");
        Gson gson = new Gson();
        Type type = new TypeToken<List<OnlineThemeModel>>() {
        }.getType();

        // The category record is expected to exist, since StoreMoreActivity adds it before
        // starting this screen, and its tag becomes the title.
        ClipGroupRecord theme = themeStore.getTheme(themeTypeId);
        showTitle(theme.getTag());

        themes = gson.fromJson(onlineThemes, type);
        adapter = new CommonAdapter<OnlineThemeModel>(this, R.layout.store_themes_more_item, themes) {

            @Override
            protected void convert(ViewHolder holder, OnlineThemeModel themeModel, int position) {
                if (themeStore == null) {
                    themeStore = new RealmThemeHelper();
                }
                // A checked theme loses the new badge. If the helper also reports it ready,
                // downloading is set on the model, which hides the add icon below.
                if (themeStore.isItemChecked(themeTypeId, themeModel.themeId)) {
                    holder.getView(R.id.store_item_new_image).setVisibility(View.INVISIBLE);
                    boolean itemReady = themeStore.isItemReady(themeTypeId, themeModel.themeId);
                    if (itemReady) {
                        themeModel.downloading = true;
                    }
                } else {
                    holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
                }
                if (themeModel.downloading) {
                    holder.getView(R.id.store_item_add_image).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.store_item_add_image).setVisibility(View.VISIBLE);
                }

                ImageView imageView = holder.getView(R.id.store_item_image);
                ImageLoader.getInstance().loadWithPlaceholder(ThemeInfoActivity.this, themeModel.imageUrl, R.color.colorPrimary, imageView);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                if (themeStore == null) {
                    themeStore = new RealmThemeHelper();
                }
                // position indexes the same list the adapter binds.
                final OnlineThemeModel item = themes.get(position);
                ClipRecord record = themeStore.findItem(themeTypeId, item.themeId);
                final ClipRecord clipRecord = new ClipRecord();
                // A first tap builds the record from the online model, with themeId as width and
                // the file and image URLs in the path and name fields, and adds it to the
                // category.
                if (record == null) {
                    clipRecord.setImagePath(item.themeName);
                    clipRecord.setWidth(item.themeId);
                    clipRecord.setFilterName(item.fileUrl);
                    clipRecord.setVideoPath(item.imageUrl);
                    clipRecord.setThemeName(item.smallImageUrl);
                    clipRecord.setReverse(true);
                    themeStore.addItem(themeTypeId, clipRecord);
                } else {
                    // Otherwise a separate ClipRecord is filled field by field from the stored
                    // one, and that copy, not the stored object, is written back and handed to the
                    // dialog.
                    clipRecord.setThemeName(record.getThemeName());
                    clipRecord.setFilterName(record.getFilterName());
                    clipRecord.setVideoPath(record.getVideoPath());
                    clipRecord.setImagePath(record.getImagePath());
                    clipRecord.setMusicPath(record.getMusicPath());
                    clipRecord.setCropY(record.getCropY());
                    clipRecord.setTempPath(record.getTempPath());
                    clipRecord.setNote(record.getNote());
                    clipRecord.setRotation(record.getRotation());
                    clipRecord.setSubtitle(record.getSubtitle());
                    clipRecord.setSpeed(record.getSpeed());
                    clipRecord.setWidth(record.getWidth());
                    clipRecord.setRemark(record.getRemark());
                    clipRecord.setTitle(record.getTitle());
                    clipRecord.setReverse(true);
                    clipRecord.setClipsText(record.getClipsText());
                    clipRecord.setSpeed(record.getSpeed());
                    clipRecord.setCropHeight(record.getCropHeight());
                    clipRecord.setCropWidth(record.getCropWidth());
                    clipRecord.setCropX(record.getCropX());
                    themeStore.updateItem(themeTypeId, clipRecord);
                }
                View inflate = LayoutInflater.from(ThemeInfoActivity.this).inflate(R.layout.dialog_theme_download_layout, null);
                // The bar comes from this freshly inflated dialog view, so the callbacks update
                // this dialog.
                downloadProgressBar = (DownloadProgressBar) inflate.findViewById(R.id.store_theme_download_item_get);
                // The dialog receives the record, the type id and the presenter, whose
                // ThemeDownloadContract.View is this activity.
                DialogUtils.showThemeDownloadDialog(ThemeInfoActivity.this, clipRecord, themeTypeId, presenter, inflate);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        int demention = DensityUtils.dp2px(this, 18);
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(demention));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDownloadFailed() {
        // After a failure the presenter is started again and the bar returns to the prepare state
        // with the free label, followed by a no-network toast.
        presenter.start();
        String cancelstring = getResources().getString(R.string.store_download_dialog_free);
        downloadProgressBar.update(cancelstring, "DOWNLOADTYPEPREPARE", -1f);
        ToastUtils.showToast(getString(R.string.store_main_no_network));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        // themeStore was created in loadData and is released here along with the presenter.
        themeStore.close();

    }

    @Override
    public void onEvent(String data) {
        // Rebinds so that download state changed in the helper shows in the grid.
        if ("EVENT_STORE_UPDATE_THEME_ISDOWNLOAD_STATUS".equals(data) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, so StoreMoreActivity's onEvent can refresh the theme badges that
        // taps here may have changed.
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_STORE_UPDATE_THEME_ISHIDENEW_STATUS");

    }
}
