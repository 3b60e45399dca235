/*
 * Shows theme categories as tabs above a horizontal list of theme cards, and turns taps into
 * opening the store, clearing the theme, applying a ready theme or starting a download. initViews
 * builds the presenter, whose constructor calls setPresenter, which starts fetching at once.
 * showCategories then fills `categories`, while `models` holds the files of the category at
 * selectedCategoryIndex for the adapter to draw. Progress, completion and errors come back through
 * the ThemeContract.View callbacks. Event-bus subscribers apply a theme chosen elsewhere and
 * refetch when the network returns. On each item, `downloading` true means it can be applied at
 * once, `selected` true means a download is running, and `downloaded` marks the applied theme.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.data.editorsource.ThemeModel;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.model.MediaItem;
import com.talvivia.android.solo.video.data.model.VisibleFlag;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.store.view.StoreActivity;
import com.talvivia.android.solo.video.util.function.ToastUtils;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.ScreenUtils;
import com.talvivia.android.solo.video.util.SpacingItemDecoration;
import com.talvivia.android.solo.video.widget.RectangleProgressView;
import com.talvivia.android.solo.video.widget.SoloTabView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment implements ThemeContract.View {

    private ThemeContract.Presenter presenter;
    /**
     * The adapter is bound to the `models` list object itself, so every tab or category change
     * refills that list with clear/addAll instead of replacing it.
     */
    private CommonAdapter<OnlineThemeModel> adapter;
    private List<ResourceCategory<OnlineThemeModel>> categories = new ArrayList<>();
    private List<OnlineThemeModel> models = new ArrayList<>();
    /**
     * Index into `categories` of the highlighted tab; item clicks read typeId and files through
     * it, and selectTab needs it as the old position when moving the highlight.
     */
    private int selectedCategoryIndex = 0;
    @BindView(R.id.editor_filter_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tab_layout)
    SoloTabView mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.theme_fragment;
    }

    /**
     * 判断Model 对象在集合中的位置
     */
    private int indexOfModelId(int modelId, List<OnlineThemeModel> models) {
        // Returns the first position whose themeId matches, or -1 if none does.
        int index = -1;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).themeId == modelId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Type 1 maps to the first style name and type 2 to the second; any other type gets an empty
     * tab title.
     */
    private String getStyleName(int type) {
        String name = "";
        String[] styleNames = SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.theme_style_name_arrays);
        switch (type) {
            case 1:
                name = styleNames[0];
                break;
            case 2:
                name = styleNames[1];
                break;
        }
        return name;
    }

    /**
     * 刷新选中与下载状态
     */
    private void refreshSelection(OnlineThemeModel model) {
        // Clears the applied mark on every item in every category, then sets it on each item with
        // the given themeId, or on the none item (1001) when model is null. An id that appears in
        // two categories is marked in both.
        for (int i = 0; i < categories.size(); i++) {
            for (OnlineThemeModel onlineThemeModel : categories.get(i).files) {
                onlineThemeModel.downloaded = false;
                if (model != null && onlineThemeModel.themeId == model.themeId) {
                    onlineThemeModel.downloaded = true;
                    onlineThemeModel.downloading = true;
                    onlineThemeModel.selected = false;
                } else if (model == null) {
                    if (onlineThemeModel.themeId == 1001) {
                        onlineThemeModel.downloaded = true;
                        onlineThemeModel.downloading = true;
                        onlineThemeModel.selected = false;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the first category whose typeId equals the argument, moves the tab highlight there and
     * returns its index; if nothing matches it returns -1 and the tab stays as it was.
     */
    private int selectCategory(int state) {
        int index = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).typeId == state) {
                index = i;
                mTabLayout.selectTab(selectedCategoryIndex, i);
                selectedCategoryIndex = index;
                break;
            }
        }
        return index;
    }

    /**
     * Like refreshSelection, but the `downloaded` flags are left alone, so the applied mark stays
     * where it was while the finished model becomes ready to apply.
     */
    private void refreshDownloadState(OnlineThemeModel model) {
        for (int i = 0; i < categories.size(); i++) {
            for (OnlineThemeModel onlineThemeModel : categories.get(i).files) {
                if (model != null && onlineThemeModel.themeId == model.themeId) {
                    onlineThemeModel.downloading = true;
                    onlineThemeModel.selected = false;
                } else if (model == null) {
                    if (onlineThemeModel.themeId == 1001) {
                        onlineThemeModel.downloading = true;
                        onlineThemeModel.selected = false;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void applyTheme(OnlineThemeModel model, int typeId) {
        ((VideoEditorActivity) getActivity()).applyTheme(model, typeId);
        refreshSelection(model);
    }

    @Override
    protected void initViews(android.view.View rootView) {
        // 初始化 Presenter
        new ThemePresenter(this, new EditorDataImpl(ServiceProvider.getDefaultService()));
        adapter = new CommonAdapter<OnlineThemeModel>(getContext(), R.layout.editor_content_cloud_item, models) {
            @Override
            protected void convert(ViewHolder holder, final OnlineThemeModel onlineThemeModel, int position) {
                // Without a soft navigation bar, each card is made square at the list height
                // divided by 2.3; for example 460 px gives 200 px.
                if (!ScreenUtils.hasSoftNavigationBar(getActivity())) {
                    int size = (int) (mRecyclerView.getHeight() / 2.3);
                    ScreenUtils.setChildrenSize(size, size, (ViewGroup) holder.getView(R.id.editor_content_item_layout));
                }
                holder.setText(R.id.editor_content_item_txv, onlineThemeModel.themeName);
                // A local cover path, when present, is preferred over the remote image URL.
                String imageThumb = TextUtils.isEmpty(onlineThemeModel.coverPath) ? onlineThemeModel.imageUrl : onlineThemeModel.coverPath;
                ImageLoader.getInstance().load(getContext(), imageThumb, (ImageView) holder.getView(R.id.editor_content_item_img));
                holder.setVisible(R.id.editor_content_item_selected_view, onlineThemeModel.downloaded);
                // The download icon shows only for items that are neither ready nor downloading;
                // the progress bar and its background show only while `selected` is set.
                holder.setVisible(R.id.editor_content_download_img, !onlineThemeModel.downloading && !onlineThemeModel.selected);
                holder.setVisible(R.id.editor_content_downloading_bar, onlineThemeModel.selected);
                holder.setVisible(R.id.editor_content_item_progress, onlineThemeModel.selected);
                // The text-edit button appears only on the applied item in the first tab, and
                // never on the store (1000) or none (1001) entries.
                if (onlineThemeModel.downloaded && selectedCategoryIndex == 0 && onlineThemeModel.themeId != 1001 && onlineThemeModel.themeId != 1000) {
                    holder.setVisible(R.id.edit_text_theme, true);
                } else {
                    holder.setVisible(R.id.edit_text_theme, false);
                }

                holder.setOnClickListener(R.id.edit_text_theme, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        ((VideoEditorActivity) getActivity()).openThemeTextEditor();
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder viewHolder, int position) {
                try {
                    // If click store button.
                    if (position == 0) {
                        StoreActivity.start(getActivity());
                    } else if (position == 1) { // If click none button.
                        applyTheme(null, categories.get(selectedCategoryIndex).typeId);
                    } else {
                        // 记录最近一个
                        if (presenter != null) {
                            // Records the highest themeId below 1000 in the current category
                            // before the tapped item is handled.
                            presenter.collectTheme(categories.get(selectedCategoryIndex), presenter.findLatestThemeId(categories.get(selectedCategoryIndex).files));
                        }
                        OnlineThemeModel model = models.get(position);
                        if (model.downloading) {
                            applyTheme(model, categories.get(selectedCategoryIndex).typeId);
                        } else {
                            // The item is marked as downloading and redrawn, so its progress bar
                            // shows at once; onThemeApplied or onError later changes the flags.
                            model.selected = true;
                            if (presenter != null) {
                                presenter.downloadTheme(model, categories.get(selectedCategoryIndex).typeId);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(36));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showDownloadProgress(OnlineThemeModel onlineThemeModel, float progress) {
        // Converts a fraction to a whole percent by truncation; for example 0.428 becomes 42.
        updateDownloadProgress(onlineThemeModel, (int) (100 * progress));
    }

    @Override
    public void onThemeApplied(OnlineThemeModel model, int typeId) {
        // contains uses OnlineThemeModel.equals. A finished model that is in the visible list is
        // applied; otherwise it is only marked ready, because the user has switched tabs since the
        // download started.
        if (models.contains(model)) {
            applyTheme(model, typeId);
        } else {
            refreshDownloadState(model);
        }
    }

    @Override
    public void setPresenter(ThemeContract.Presenter presenter) {
        this.presenter = presenter;
        // 显示网络请求
        this.presenter.start();
    }

    @Override
    public void showCategories(List<ResourceCategory<OnlineThemeModel>> categories) {
        this.categories.clear();
        this.models.clear();
        mTabLayout.clearTabs();
        // setTabs selects the first tab again, and the list shows the first category.
        selectedCategoryIndex = 0;
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.addAll(categories);
        // There is one tab per category, titled by the category's typeId through getStyleName.
        final String tabs[] = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            tabs[i] = getStyleName(categories.get(i).typeId);
        }

        mTabLayout.setTabs(tabs);
        // Tab 点击的时候会改变数据，重新进行 Adapter 的 更新
        mTabLayout.setOnTabClickedListener(new SoloTabView.OnTabClickedListener() {
            @Override
            public void onTabClick(int position, android.view.View view) {
                // Moves the highlight, swaps the visible list to the tapped category's files and
                // scrolls back to the store entry.
                if (position <= ThemeFragment.this.categories.size()) {
                    mTabLayout.selectTab(selectedCategoryIndex, position);
                    selectedCategoryIndex = position;
                    models.clear();
                    models.addAll(ThemeFragment.this.categories.get(selectedCategoryIndex).files);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });

        // The first category is shown by default; categories must not be empty here, since get(0)
        // would throw.
        this.models.addAll(this.categories.get(0).files);
        // initViews builds the presenter before the adapter, so a fetch that answers at once can
        // arrive while the adapter is still null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void applyThemeEvent(MediaItem event) {
        // Selects the tab for event.typeId and shows its files. It then finds the item whose
        // themeId equals event.theme.getWidth() and copies paths from event.theme into it; the
        // text-style fields are copied only when getNote() is empty. Only events with type 1 apply
        // the item and scroll to it.
        if (event != null && event.isThemeEvent()) {
            int tempIndex = selectCategory(event.typeId);
            if (tempIndex != -1) {
                models.clear();
                models.addAll(categories.get(tempIndex).files);
                adapter.notifyDataSetChanged();
                int i = indexOfModelId(event.theme.getWidth(), models);
                if (i != -1) {
                    OnlineThemeModel model = categories.get(tempIndex).files.get(i);
                    model.imageUrl = event.theme.getVideoPath();
                    model.coverPath = event.theme.getTempPath();
                    model.smallImageUrl = event.theme.getThemeName();
                    model.fontPath = event.theme.getMusicPath();
                    model.resourcePath = event.theme.getNote();
                    model.theme = new ThemeModel();
                    if (TextUtils.isEmpty(event.theme.getNote())) {
                        model.theme.text = event.theme.getSubtitle();
                        model.theme.gravity = event.theme.getCropX();
                        model.theme.position = event.theme.getCropY();
                        model.theme.size = event.theme.getSpeed();
                        model.theme.color = event.theme.getExtra();
                        model.theme.type = event.theme.getRotation();
                        model.theme.marginEdge = event.theme.getClipsText();
                        model.theme.fontPath = event.theme.getTitle();
                        model.theme.assetPaths = event.theme.getRemark();
                        model.theme.kernSpace = event.theme.getCropWidth();
                        model.theme.lineSpace = event.theme.getCropHeight();
                    }
                    if (event.type == 1) {
                        model.downloading = true;
                        model.downloaded = true;
                        applyTheme(model, event.typeId);
                        mRecyclerView.scrollToPosition(i);
                    }
                }
            }
        }
    }

    @Override
    public void showNetworkError() {
        // The redraw shows the flags that the presenter's onError cleared, so the failed item
        // shows its download icon again.
        ToastUtils.showToast(R.string.store_main_no_network);
        adapter.notifyDataSetChanged();
    }

    public void updateDownloadProgress(OnlineThemeModel model, int progress) {
        // Only the progress view of a visible holder is updated, with no full rebind. Items off
        // screen, and a model that is not in the list (index -1), return early.
        int position = models.indexOf(model);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = lm.findFirstVisibleItemPosition();
            int lastVisibleItem = lm.findLastVisibleItemPosition();
            if (position < firstVisibleItem || position > lastVisibleItem) {
                return;
            } else {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position);
                ViewHolder holder = (ViewHolder) viewHolder;
                final RectangleProgressView progressView = holder.getView(R.id.editor_content_item_progress);
                progressView.setProgress(progress);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending category fetch and all running downloads through the presenter.
        presenter.stop();
    }

    @Subscribe
    public void onNetWorkEvent(VisibleFlag event) {
        // When the connection returns, categories are fetched again; showCategories then rebuilds
        // the tabs and goes back to the first one.
        if (event != null && event.connected) {
            Log.e("TAG", "theme onNetWorkEvent: event.connected == " + event.connected + ", ");
            if (presenter != null) {
                presenter.start();
            }
        }
    }

}
