/*
 * Shows the video editor's filter picker: a tab strip of filter groups above a horizontal list of
 * the current group's filters, with the chosen filter written into the editor bean and applied
 * through the hosting VideoEditorActivity. initViews builds the tabs and the list adapter, then
 * constructs FilterPresenter, whose constructor calls setPresenter, which starts the share-target
 * load and the filter-group load for the current clip. The presenter pushes results back through
 * showFilterGroups and showShareItems, which refill the shared lists tabGroups, filterItems and
 * shareItems that the adapters read. Tapping a locked filter opens a share dialog, and choosing a
 * target there marks that tab's group unlocked in preferences.
 */
package com.talvivia.android.solo.video.editor.filter;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.data.source.SharePlatformsProvider;
import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.editorsource.FilterGroup;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.ScreenUtils;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.ShareManager;
import com.talvivia.android.solo.video.util.ShareUtils;
import com.talvivia.android.solo.video.util.SpacingItemDecoration;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.widget.SoloTabView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑界面：滤镜编辑
 */

public class FilterFragment extends BaseFragment implements FilterContract.FilterViewContract {

    /**
     * Set in setPresenter, which the FilterPresenter constructor calls at the end of initViews.
     */
    private FilterContract.FilterPresenterContract presenter;

    /**
     * Filled in by FilterFragment_ViewBinding from the inflated layout, and set back to null by
     * its unbind.
     */
    @BindView(R.id.editor_filter_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tab_layout)
    SoloTabView mTabLayout;

    /**
     * Editor state from the fragment arguments; its filterBean holds the chosen filter and is read
     * back by showFilterGroups to restore the selection.
     */
    private VideoEditorBean editorBean;
    private CommonAdapter<FilterBean> adapter;
    /**
     * Index of the tab whose filters are in filterItems; selectTab receives it as the previous tab
     * before it is replaced.
     */
    private int currentTab = 0;
    /**
     * Tab indexes that still show the red marker, drawn from 1 and 2 only.
     */
    private List<Integer> selectedTabs;
    /**
     * True while the red marker for tab 1 or tab 2 is still pending; they mirror preference flags
     * that default to true.
     */
    private boolean colorSelected, filmSelected;
    /**
     * Last chosen filter, kept so its selected flag can be cleared when another is chosen, even if
     * it belongs to another tab's group.
     */
    private FilterBean selectedFilter;


    //Filter Data List
    private List<FilterGroup> tabGroups = new ArrayList<>();
    /**
     * Backing list of the filter adapter, always refilled in place with clear then addAll so the
     * adapter keeps the same list instance; it holds the same FilterBean objects as the group, so
     * flag changes on either show up in both.
     */
    private List<FilterBean> filterItems = new ArrayList<>();
    /**
     * Share targets used by the share dialog, filled by showShareItems.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void initViews(View view) {
       // The number of tab titles bounds the tab index accepted by the click listener.
       final String[] filterArrays =  SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.filter_style_name_arrays);
        selectedTabs = new ArrayList<>();
        mTabLayout.setTabs(filterArrays);

        // Both flags default to true, so on first use tabs 1 and 2 both get the red marker; if
        // only tab 1 was opened before, selectedTabs ends up as [2].
        if (PreferencesManager.getInstance().getBoolean("KEY_FLTER_COLOR_SELECT",true)) {
            selectedTabs.add(1);
            colorSelected = true;
        }

        if (PreferencesManager.getInstance().getBoolean("KEY_FLTER_FILM_SELECT",true)){
            selectedTabs.add(2);
            filmSelected = true;
        }

        mTabLayout.setTabViewRed(selectedTabs);


        mTabLayout.setOnTabClickedListener(new SoloTabView.OnTabClickedListener() {
            @Override
            public void onTabClick(int position, View tabView) {
                if (position <= filterArrays.length) {
                    mTabLayout.selectTab(currentTab, position);
                    currentTab = position;

                    // Opening a marked tab clears its marker for good: the preference is set to
                    // false and selectedTabs is rebuilt from the other tab's flag, so opening tab
                    // 1 while both are marked leaves [2].
                    if (position == 1 && colorSelected || position == 2 && filmSelected) {
                        selectedTabs.clear();
                        if (position == 1 && colorSelected) {
                            PreferencesManager.getInstance().putBoolean("KEY_FLTER_COLOR_SELECT",false);
                            colorSelected = false;
                            if (filmSelected)
                                selectedTabs.add(2);
                        }
                        if (position == 2 && filmSelected) {
                            PreferencesManager.getInstance().putBoolean("KEY_FLTER_FILM_SELECT",false);
                            filmSelected = false;
                            if (colorSelected)
                                selectedTabs.add(1);
                        }

                        mTabLayout.setTabViewRed(selectedTabs);
                    }


                    // Shows the tapped tab's group, so tabGroups must already hold an entry at
                    // this position, as filled by showFilterGroups.
                    filterItems.clear();
                    filterItems.addAll(tabGroups.get(position).filters);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                }

            }
        });

        // Captured by the item click listener to apply the filter, so the host must be a
        // VideoEditorActivity or this cast throws ClassCastException.
        VideoEditorActivity editorActivity = (VideoEditorActivity) getActivity();
        // setPresenter later reads videos and videosIndex from this bean.
        editorBean = (VideoEditorBean) arguments.getSerializable("EDIT_THEME_TEXT_FRAGMENT_DATA");

        adapter = new CommonAdapter<FilterBean>(getActivity(), R.layout.editor_content_item, filterItems) {
            @Override
            protected void convert(ViewHolder holder, FilterBean data, int position) {

                // Without a soft navigation bar, tiles are made square at the list height divided
                // by 2.3, so a 230 px high list gives 100 px tiles.
                if (!ScreenUtils.hasSoftNavigationBar(getActivity())){
                    int width = (int) (mRecyclerView.getHeight()/2.3);
                    ScreenUtils.setChildrenSize(width,width, (ViewGroup) holder.getView(R.id.image_layout));
                }

                holder.setVisible(R.id.editor_content_item_selected_view,data.selected);
                holder.setVisible(R.id.editor_content_item_locked_view,data.locked);
                ImageView imageView = (ImageView) holder.getView(R.id.editor_content_item_img);
                ImageLoader.getInstance().load(getContext(),data.videoItemPath,imageView);
                holder.setText(R.id.editor_content_item_txv, data.name);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only non-negative positions are used to index filterItems.
                if (position >= 0) {

                    FilterBean filter = filterItems.get(position);
                    // Locked filters are never selected; they open the share dialog, which is told
                    // whether the current tab is tab 1 so that the share unlocks the right group.
                    if (filter.locked) {
                        showShareDialog(getActivity(),currentTab == 1,shareItems);
                    } else {
                        //点击第一项时选中所有分组的第一项，否则取消各组第一项的选中状态

                      if(position == 0){
                          // Item 0 of every group acts as one shared entry whose selected flag is
                          // kept in step across all groups, which requires each group to hold at
                          // least one filter.
                          for (int i = 0; i < tabGroups.size(); i++) {
                              tabGroups.get(i).filters.get(0).selected = true;
                          }
                      }else if(filterItems.get(0).selected){
                          for (int i = 0; i < tabGroups.size(); i++) {
                              tabGroups.get(i).filters.get(0).selected = false;
                          }
                      }

                        filter.selected = true;

                        // Only one filter stays selected across all groups: the previous choice is
                        // cleared unless the same bean was tapped again.
                        if (selectedFilter != null && selectedFilter != filter)
                            selectedFilter.selected = false;
                        editorBean.filterBean = filter;
                        selectedFilter = filter;
                        adapter.notifyDataSetChanged();
                        // The filter is applied to the preview through the host activity after the
                        // list is redrawn.
                        editorActivity.applyFilter(editorBean.filterBean);
                    }

                    // The event is tracked for locked and unlocked taps alike.
                    EventTracker.trackEvent("选择滤镜","选择滤镜");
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
        // The adapter and editorBean must be ready before the presenter is built below, because
        // its constructor calls setPresenter, which reads editorBean, and the results it loads
        // refresh the adapter.
        mRecyclerView.setAdapter(adapter);
        //Presenter 在构造时通过 setPresenter 绑定到本界面
        new FilterPresenter(this, new EditorDataImpl(ServiceProvider.getDefaultService()),
                new SharePlatformsProvider(ServiceProvider.getDefaultService()));

    }

    @Override
    public void setPresenter(FilterContract.FilterPresenterContract presenter) {
        // Kept so that onDestroy can stop both loads.
        this.presenter = presenter;
        // On this presenter start loads the share targets. loadVideo then loads the
        // filter groups for the current clip.
        presenter.start();
        // Loads the clip at videosIndex, so editorBean must be set and the index must be in range.
        presenter.loadVideo(editorBean.videos.get(editorBean.videosIndex).videoFilePath);
    }

    @Override
    public void showFilterGroups(List<FilterGroup> filterGroups) {

        if (tabGroups == null)
            tabGroups = new ArrayList<>();
        // Replaces all groups with the new result, refilling the list in place.
        tabGroups.clear();

        tabGroups.addAll(filterGroups);
        // With no groups, filterItems and the list are left as they were.
        if (tabGroups.size() > 0) {
            //显示当前tab页的filter
            filterItems.clear();
            filterItems.addAll(tabGroups.get(0).filters);
            adapter.notifyDataSetChanged();
            //如果编辑器中存在先前关联的filter，定位到先前的tab页并选中filter
            FilterBean filter = editorBean.filterBean;
            if (filter != null) {
              // Any error (a short name, a non-numeric suffix, or a missing group or item) is
              // caught and only printed, keeping the changes made up to the failing step.
              try {
                  // Unless the stored name is "OR", item 0 of every group is deselected and the
                  // named item is selected instead: "C3" switches to tab 1 and selects its item 3,
                  // "F0" goes to tab 2 and selects item 0, and any other first letter keeps group
                  // 0 and uses the digits as the index there.
                  if (!TextUtils.equals(filter.name,"OR")){
                      for (int i = 0; i < tabGroups.size(); i++) {
                          tabGroups.get(i).filters.get(0).selected = false;
                      }

                      switch (filter.name.charAt(0)) {
                          case 'C':

                              filterItems.clear();
                              filterItems.addAll(tabGroups.get(1).filters);


                              // Moves the tab strip to match the group now in filterItems.
                              mTabLayout.selectTab(currentTab, 1);
                              currentTab = 1;
                              break;
                          case 'F':
                              filterItems.clear();
                              filterItems.addAll(tabGroups.get(2).filters);

                              mTabLayout.selectTab(currentTab, 2);
                              currentTab = 2;
                              break;
                      }

                      // substring(1) drops the group letter, so "C12" gives 12, an index into the
                      // group now held in filterItems.
                      int filterKey = Integer.valueOf(filter.name.substring(1));
                      filterItems.get(filterKey).selected = true;
                      selectedFilter = filterItems.get(filterKey);
                      adapter.notifyDataSetChanged();
                      mRecyclerView.scrollToPosition(filterKey);
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        }
    }

    /**
     * 显示分享到指定平台弹窗，弹窗中的平台信息由 {@link SharePlatformsProvider}获取
     *
     * @param context mContext
     * @param isColorTab 是否是色彩滤镜列表
     * @param shareItems 分享的目标平台列表信息
     */

    private void showShareDialog(Activity context, boolean isColorTab, List<ShareItem> shareItems) {
        // No dialog is shown when the activity is missing or finishing.
        if (null == context || context.isFinishing()) {
            return;
        }

        //提示图片
        final Bitmap shareBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_lock_pic);
        final AlertDialog deBlockingDialog = new AlertDialog.Builder(context, R.style.NoBackGroundDialog).create();
        final View deBlocking = LayoutInflater.from(context).inflate(R.layout.dialog_deblocking_layout, null);
        deBlockingDialog.show();
        deBlockingDialog.setContentView(deBlocking);
        View closeDeBlocking = deBlocking.findViewById(R.id.button_cancel);

        //点击取消按钮关闭弹窗
        closeDeBlocking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deBlockingDialog.dismiss();
            }
        });

        RecyclerView deBlockingRv = (RecyclerView) deBlocking.findViewById(R.id.share_deblocking_rv);

        // Lists the same shareItems the presenter filled, showing each target's label and icon
        // resources.
        CommonAdapter<ShareItem> shareAdapter = new CommonAdapter<ShareItem>(context, R.layout.filter_share_item, shareItems) {
            @Override
            protected void convert(ViewHolder holder, ShareItem data, int position) {
                holder.setText(R.id.video_detail_share_platform_txv, context.getString(data.labelRes));
                holder.setImageResource(R.id.video_detail_share_platform_img, data.iconRes);
            }
        };

        //平台点击事件
        shareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The target is picked by its label resource. Each listed branch shares the lock
                // picture and then unlocks the group for the tab shown when the dialog opened, 1
                // or else 2. The unlock follows the share call at once rather than waiting for a
                // share result, a label that matches no case unlocks nothing, and the dialog
                // closes in every case.
                switch (shareItems.get(position).labelRes) {
                    case R.string.common_line:
                        ShareItem share = new ShareItem();
                        share.url = getSharePicUri().getEncodedPath();
                        ShareUtils.saveVideoToMediaStore(context, share);
                        markShareUnlocked(isColorTab ? 1 : 2);

                        break;
                    case R.string.common_twitter:
                        ShareItem shareItem = new ShareItem();
                        shareItem.url = getSharePicUri().getEncodedPath();
                        shareItem.packageName = getString(R.string.app_name);
                        ShareUtils.shareToTwitter(getActivity(), shareItem);
                        markShareUnlocked(isColorTab ? 1 : 2);
                        break;

                    case R.string.common_instagram:
                        // Instagram and WhatsApp receive the file Uri together with the target
                        // app's package name.
                        ShareUtils.shareImage(context, "com.instagram.android", getSharePicUri());
                        markShareUnlocked(isColorTab ? 1 : 2);
                        break;

                    case R.string.common_whatsapp:
                        ShareUtils.shareImage(context, "com.whatsapp", getSharePicUri());
                        markShareUnlocked(isColorTab ? 1 : 2);
                        break;
                    case R.string.common_messenger:
                        ShareItem shareTtem = new ShareItem();
                        shareTtem.url = getSharePicUri().getEncodedPath();
                        ShareUtils.shareImageToMessenger(context, shareTtem);
                        markShareUnlocked(isColorTab ? 1 : 2);
                        break;
                    case R.string.common_facebook:
                        // Facebook gets the decoded bitmap, not the copied file.
                        ShareManager shareManager = ShareManager.getInstance();
                        shareManager.setActivity(context);
                        shareManager.shareImage(shareBit, context.getResources().getString(R.string.app_name));
                        markShareUnlocked(isColorTab ? 1 : 2);
                        break;
                }
                deBlockingDialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager shareLayout = new LinearLayoutManager(context);
        shareLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        deBlockingRv.setLayoutManager(shareLayout);
        deBlockingRv.setAdapter(shareAdapter);

    }

    /**
     * 将解锁状态标记为已解锁
     *
     * @param i tab页position
     */
    private void markShareUnlocked(int i) {
        // Persists the unlock under the color key for index 1 and under the film key for any other
        // index, calls clearSelection on that group, and redraws the list, which shares the
        // group's FilterBean objects.
        PreferencesManager.getInstance().putBoolean(i == 1 ? "KEY_FLTER_COLOR_SHARE" : "KEY_FLTER_FILM_SHARE", true);
        FilterGroup group = tabGroups.get(i);
        group.clearSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * 指定平台分享图片的Uri
     *
     * @return  Uri
     */
    public Uri getSharePicUri() {
        // Builds a file Uri from the path that copyAssetFilterFile returns for the lock picture;
        // the copy is made again on every share.
        String thumImgDestPath = StorageFileUtils.copyAssetFilterFile(null, "share_lock_pic.jpg", "share_lock_pic.jpg");

        return Uri.fromFile(new File(thumImgDestPath));
    }

    /**
     *  分享平台信息接口回调
     *
     * @param sharePlatforms 可以用来进行分享的平台
     */

    @Override
    public void showShareItems(List<ShareItem> sharePlatforms) {
        if (shareItems == null)
            shareItems = new ArrayList<>();
        // Refilled in place so that a dialog adapter already holding this list sees the new items.
        shareItems.clear();
        shareItems.addAll(sharePlatforms);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        editorBean = null;
        // Cancels both loads; presenter is always set by this point, because initViews builds the
        // presenter.
        presenter.stop();
    }
}
