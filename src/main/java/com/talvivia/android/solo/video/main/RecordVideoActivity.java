/*
 * Runs a camera screen that records a set of short clips, one per shot, and hands them on to an
 * editor. Settings for shape, total duration and shot count come from the configuration panel or
 * from a VideoEditorBean passed in the intent, and all clips gather in the shared editorBean.
 * touchRecord starts a VideoRecorder and, one second later, a progress ring that lasts
 * recordDuration / shotCount. When the ring ends, finishRecording stores the clip, and touchOver
 * runs once the set is full. Filter choice is kept in step between the surface view's swipe
 * callback and the horizontal filter list. In rephotograph mode a single clip replaces
 * editorBean.videos[videosIndex] and the bean is posted back over EventBus.
 */
package com.talvivia.android.solo.video.main;

import com.tbruyelle.rxpermissions.RxPermissions;
import rx.functions.Action1;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.UpdateDataSourceImpl;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.main.view.RecordPartView;
import com.talvivia.android.solo.video.settings.SettingsActivity;
import com.talvivia.android.solo.video.util.AnimationUtils;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.PackageUtils;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.ScreenUtils;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.ScreenMetrics;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.function.VideoRecorder;
import com.talvivia.android.solo.video.view.CircleProgressBar;
import com.talvivia.android.solo.video.view.SoloCameraGLSurfaceView;
import com.talvivia.android.solo.video.widget.HorizontalVerticalText;
import com.talvivia.android.solo.video.widget.RecordConfigurationView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the FilterContract view: the presenter supplies the filter list and update info, and the
 * activity draws them.
 */
public class RecordVideoActivity extends BaseActivity implements
    FilterContract.View {

  private static final String TAG = "RecordVideoActivity";

  @BindView(R.id.recordvideo_camera_focus_image)
  ImageView mCameraFocusImage;
  @BindView(R.id.recordvideo_camera_focus_rel)
  RelativeLayout mCameraFocusRel;
  @BindView(R.id.cancel_text)
  TextView mCancelTextview;
  @BindView(R.id.record_add_video_iv)
  ImageView mRecordAddVideoIv;
  @BindView(R.id.record_delete_video_iv)
  ImageView mRecordDeleteVideoIv;
  @BindView(R.id.record_video_part_view)
  RecordPartView mRecordPartView;
  @BindView(R.id.record_video_bottom_rl)
  RelativeLayout mRecordVideoBottomRl;
  @BindView(R.id.record_video_configuration_canvas_16_9)
  ImageView mRecordVideoConfigurationCanvas169;
  @BindView(R.id.record_video_configuration_canvas_9_16)
  ImageView mRecordVideoConfigurationCanvas916;
  @BindView(R.id.record_video_configuration_canvas_square)
  ImageView mRecordVideoConfigurationCanvasSquare;
  @BindView(R.id.record_video_configuration_duration_rl)
  RelativeLayout mRecordVideoConfigurationDurationRl;
  @BindView(R.id.record_video_configuration_infolist)
  LinearLayout mRecordVideoConfigurationInfolist;
  @BindView(R.id.record_video_configuration_rootview)
  RelativeLayout mRecordVideoConfigurationRootview;
  @BindView(R.id.record_video_configuration_shots_rl)
  RelativeLayout mRecordVideoConfigurationShotsRl;
  @BindView(R.id.record_video_configuration_tv)
  RecordConfigurationView mRecordVideoConfigurationTv;
  @BindView(R.id.record_video_direction_iv)
  ImageView mRecordVideoDirectionIv;
  @BindView(R.id.record_video_filter_content)
  TextView mRecordVideoFilterContent;
  @BindView(R.id.record_video_filter_info_ll)
  LinearLayout mRecordVideoFilterInfoLl;
  @BindView(R.id.record_video_filter_iv)
  ImageView mRecordVideoFilterIv;
  @BindView(R.id.record_video_filter_rv)
  RecyclerView mRecordVideoFilterRv;
  @BindView(R.id.record_video_filter_title)
  TextView mRecordVideoFilterTitle;
  @BindView(R.id.record_video_filter_top_rl)
  RelativeLayout mRecordVideoFilterTopRl;
  @BindView(R.id.record_video_record_iv)
  ImageView mRecordVideoRecordIv;
  @BindView(R.id.record_video_record_over_iv)
  ImageView mRecordVideoRecordOverIv;
  @BindView(R.id.record_video_setting_iv)
  ImageView mRecordVideoSettingIv;
  @BindView(R.id.record_video_skip_tv)
  TextView mRecordVideoSkipTv;
  @BindView(R.id.record_video_top_rl)
  RelativeLayout mRecordVideoTopRl;
  @BindView(R.id.recording_completed_ll)
  LinearLayout mRecordingCompletedLl;
  @BindView(R.id.recording_completed_ll_bg)
  FrameLayout mRecordingCompletedLlBg;
  @BindView(R.id.recordvideo_CircleProgressBar)
  CircleProgressBar mRecordvideoCircleProgressBar;
  @BindView(R.id.shots_1)
  TextView mShots1;
  @BindView(R.id.shots_2)
  TextView mShots2;
  @BindView(R.id.shots_3)
  TextView mShots3;
  @BindView(R.id.shots_no_select_rootview)
  RelativeLayout mShotsNoSelectRootview;
  @BindView(R.id.shots_select_rootview)
  ConstraintLayout mShotsSelectRootview;
  @BindView(R.id.shots_show)
  TextView mShotsShow;
  @BindView(R.id.shots_title)
  TextView mShotsTitle;
  @BindView(R.id.recordvideo_textureview)
  SoloCameraGLSurfaceView mSoloSurfaceView;
  @BindView(R.id.time_10)
  TextView mTime10;
  @BindView(R.id.time_15)
  TextView mTime15;
  @BindView(R.id.time_20)
  TextView mTime20;
  @BindView(R.id.time_30)
  TextView mTime30;
  @BindView(R.id.time_60)
  TextView mTime60;
  @BindView(R.id.time_no_select_rootview)
  RelativeLayout mTimeNoSelectRootview;
  @BindView(R.id.time_select_rootview)
  RelativeLayout mTimeSelectRootview;
  @BindView(R.id.time_show)
  TextView mTimeShow;
  @BindView(R.id.time_title)
  TextView mTimeTitle;

  /**
   * True when overlays are rotated for the 16:9 shape (videoShape 2); it also sets the filter item
   * text to vertical.
   */
  private boolean verticalMode;
  /**
   * Toggled only by changleConfiguration; the list's visibility is what touch handlers test.
   */
  private boolean configurationShown;
  private TranslateAnimation timeAnimation;
  private TranslateAnimation shotsAnimation;
  /**
   * Set when the screen was opened with a VideoEditorBean. It changes back-key behaviour and
   * restores recorded parts on load.
   */
  private boolean hasInitialBean;

  /**
   * Only the file path is filled in; the other VideoBean fields keep their defaults.
   */
  private VideoBean createVideoBean(String videoPath) {
    VideoBean bean = new VideoBean();
    bean.videoFilePath = videoPath;
    return bean;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_recordvideo;
  }

  private boolean isRecording = false;

  private Camera camera;
  private String videoFilePath;
  private VideoRecorder videoRecorder;

  /**
   * Collects every recorded or picked clip plus the chosen settings. It is replaced by the
   * intent's bean when one is given.
   */
  private VideoEditorBean editorBean = new VideoEditorBean();

  private FilterContract.Presenter presenter;
  private List<FilterBean> filterList = new ArrayList<>();
  private CommonAdapter<FilterBean> filterAdapter;
  private FilterBean selectedFilter;
  /**
   * Coordinates of the last ACTION_DOWN, compared on ACTION_UP so that only a tap without movement
   * shows the focus marker.
   */
  private int touchDownX = 0;
  private int touchDownY = 0;
  /**
   * 1 is square, 2 and 3 are both screen width by 16/9 height; 2 also turns on vertical mode.
   */
  private int videoShape = 1; // 拍摄尺寸
  /**
   * Total duration in milliseconds, split evenly across shotCount clips, e.g. 15000 / 3 gives 5000
   * ms per clip.
   */
  private long recordDuration = 10 * 1000;   // 拍摄视频时长
  private int shotCount = 3; // 拍摄次数

  /**
   * Size of the focus marker, read from the view on the first tap and cached, since it is zero
   * before layout.
   */
  private int focusWidth;
  private int focusHeight;

  /**
   * The bean goes under "EXTRA_VIDEO_BEAN", which loadData reads to restore settings and clips.
   */
  public static void launch(Activity activity, VideoEditorBean videoEditorBean) {
    Intent intent = new Intent(activity, RecordVideoActivity.class);
    intent.putExtra("EXTRA_VIDEO_BEAN", videoEditorBean);
    activity.startActivity(intent);
  }

  /**
   * The dialog appears only when the installed version code is strictly lower than the one
   * reported.
   */
  @Override
  public void showClip(AppUpdateInfo info) {
    if (PackageUtils.getVersionCode(this) < info.getVersionCode()) {
      DialogUtils.showUpdateDialog(this, info);
    }
  }

  /**
   * The presenter is started at once, so showFilters may run right away. loadData therefore builds
   * the adapter before creating the presenter.
   */
  @Override
  public void setPresenter(FilterContract.Presenter presenter) {
    this.presenter = presenter;
    this.presenter.start();
  }

  /**
   * Copies into the same list object the adapter and surface view hold, so positions line up in
   * both. It selects index 1 by default, so it expects at least two filters; get(1) throws
   * otherwise.
   */
  @Override
  public void showFilters(List<FilterBean> filters) {
    if (filterList == null) {
      filterList = new ArrayList<>();
    }
    filterList.clear();
    filterList.addAll(filters);
    mSoloSurfaceView.setFilterList(filterList);
    selectedFilter = filterList.get(1);
    mSoloSurfaceView.setCurrentFilter(1);
    filterAdapter.notifyDataSetChanged();
  }

  /**
   * Acts only on a real change, so calling it again with the same value does not run the rotations
   * twice. The adapter refresh redraws each item's text in the new orientation.
   */
  private void setVerticalMode(boolean vertical) {
    if (vertical != verticalMode) {
      this.verticalMode = vertical;
      if (verticalMode) {
        hideOverlays();
      } else {
        showOverlays();
      }
      if (filterAdapter != null) {
        filterAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Shows the rate dialog only after a completed recording, when the user has not rated, and when
   * more than seven whole days have passed. 8.5 days gives 8 > 7 and shows it; 7.9 days gives 7
   * and does not. With no stored time, lastTime is 0, so the gap is huge and the dialog shows.
   */
  private void showRateDialogIfNeeded() {
    boolean isRecordCompleted = PreferencesManager.getInstance().getBoolean("KEY_RECORD_COMPLETED", false);
    if (isRecordCompleted) {
      boolean isHaveRated = PreferencesManager.getInstance()
          .getBoolean("KEY_HAVE_RATED", false);
      long lastTime = PreferencesManager.getInstance()
          .getLong("KEY_RATE_LAST_TIME", 0);
      // 距上次超过七天才显示
      long current = System.currentTimeMillis();
      long diff = current - lastTime;
      boolean flag = (diff / (1000 * 60 * 60 * 24)) > 7;
      if (!isHaveRated && flag) {
        DialogUtils.showRateDialog(this, null);
      }
    }

  }

  /**
   * Wires taps on the camera view to the focus marker and filter swipes to the filter list.
   */
  private void setupSurfaceView() {
    mSoloSurfaceView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // While the configuration list is open, any touch only closes it and is consumed, so no
        // focus or filter swipe happens.
        if (mRecordVideoConfigurationInfolist.getVisibility() == View.VISIBLE) {
          changleConfiguration();
          return true;
        }
        mSoloSurfaceView.handleTouch(event);
        // 设置聚焦事件
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
          // 记录Down事件的坐标
          touchDownX = (int) event.getX();
          touchDownY = (int) event.getY();
        }
        if (MotionEvent.ACTION_UP == event.getAction()) {
          final int x = (int) event.getX();
          final int y = (int) event.getY();
          // Exact match of integer coordinates means a tap, not a drag.
          if (x == touchDownX && y == touchDownY) {
            if (focusWidth == 0 && focusHeight == 0) {
              focusWidth = mCameraFocusImage.getWidth();
              focusHeight = mCameraFocusImage.getHeight();
            }
            // Centers the marker on the tap. With a 120x120 marker and a tap at (300, 500), the
            // margins are left 240 and top 440.
            int left = x - (focusWidth / 2);
            int top = y - (focusHeight / 2);
            // 直接设置它的上下左右
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(focusWidth, focusHeight);
            params.setMargins(left, top, 0, 0);
            mCameraFocusImage.setLayoutParams(params);
            // 点击屏幕之后就让imageView显示出来，也就是获得它焦点
            mCameraFocusImage.setVisibility(View.VISIBLE);
            AnimationUtils.pulse(mCameraFocusImage);
            // 用Handler来更新UI
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                mCameraFocusImage.setVisibility(View.GONE);
              }
            }, 1000);
          }
        }
        // Returning false lets the view's own touch handling, including its click listener, run as
        // well.
        return false;
      }
    });
    mSoloSurfaceView.setOnFilterChangedListener(new SoloCameraGLSurfaceView.FilterChangedListener() {
      @Override
      public void onFilterChanged(final FilterBean filter) {
        // The view updates are posted to the main thread, where views must be changed.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Clears the old flag first so only one filter is marked selected when the list
            // redraws.
            if (selectedFilter != null) {
              selectedFilter.selected = false;
            }
            filter.selected = true;
            filterAdapter.notifyDataSetChanged();
            mRecordVideoFilterRv.smoothScrollToPosition(filterList.indexOf(filter));
            selectedFilter = filter;
            mRecordVideoFilterInfoLl.setVisibility(View.VISIBLE);
            AnimationUtils.fadeView(mRecordVideoFilterInfoLl, 0.0f, 1.0f);
            mRecordVideoFilterTitle.setText(selectedFilter.name);
            // The name label fades in, stays for 650 ms, fades out, and is set GONE when the fade
            // ends.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                AnimationUtils.fadeView(mRecordVideoFilterInfoLl, 1.0f, 0.0f)
                    .setAnimationListener(new Animation.AnimationListener() {
                      @Override
                      public void onAnimationStart(Animation animation) {

                      }

                      @Override
                      public void onAnimationEnd(Animation animation) {
                        mRecordVideoFilterInfoLl.setVisibility(View.GONE);
                      }

                      @Override
                      public void onAnimationRepeat(Animation animation) {

                      }
                    });
              }
            }, 650);
          }
        });
      }
    });
  }

  /**
   * Builds the horizontal filter list on filterList, the same list showFilters fills later.
   */
  private void setupFilterList() {
    filterAdapter = new CommonAdapter<FilterBean>(this,
        R.layout.video_record_filter_item, filterList) {

      @Override
      protected void convert(ViewHolder holder, FilterBean bean, int position) {
        // Orientation follows verticalMode at bind time, which is why changes to that mode notify
        // the adapter.
        HorizontalVerticalText textView = (HorizontalVerticalText) holder.getView(R.id.video_record_filter_item_txv);
        textView.setIsVerticalShow(verticalMode);
        textView.setText(bean.name);
        // The selected item is drawn in white and all others in the filter_selected color.
        if (bean.selected) {
          textView.setTextColor(ContextCompat.getColor(RecordVideoActivity.this, R.color.common_white));
        } else {
          textView.setTextColor(ContextCompat.getColor(RecordVideoActivity.this, R.color.filter_selected));
        }
      }
    };
    filterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (selectedFilter != null) {
              selectedFilter.selected = false;
            }
            filterList.get(position).selected = true;
            filterAdapter.notifyDataSetChanged();
            selectedFilter = filterList.get(position);
          }
        });
        // Tells the surface view the same index, which works because both share filterList.
        mSoloSurfaceView.setCurrentFilter(position);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecordVideoFilterRv.setLayoutManager(layoutManager);
    mRecordVideoFilterRv.setAdapter(filterAdapter);
  }

  /**
   * Sizes the camera view and focus layer to the shape. For a 1080 px screen, shape 1 is 1080x1080
   * with an 85 dp top margin. Shapes 2 and 3 are 1080x1920, centered.
   */
  private void updatePreviewSize() {
    int width = 0;
    int height = 0;
    // Any other videoShape leaves width and height at zero.
    switch (videoShape) {
      case 1: {
        width = ScreenMetrics.screenWidth;
        height = ScreenMetrics.screenWidth;
        mSoloSurfaceView.setAdjustSize(1);
        setVerticalMode(false);
        break;
      }
      case 2: {
        width = ScreenMetrics.screenWidth;
        height = (int) (ScreenMetrics.screenWidth * 16.0f / 9);
        mSoloSurfaceView.setAdjustSize(3);
        setVerticalMode(true);
        break;
      }
      case 3: {
        width = ScreenMetrics.screenWidth;
        height = (int) (ScreenMetrics.screenWidth * 16.0f / 9);
        mSoloSurfaceView.setAdjustSize(3);
        setVerticalMode(false);
        break;
      }

      default: {
        break;
      }
    }

    RelativeLayout.LayoutParams lparams =
        new RelativeLayout.LayoutParams(width, height);
    if (videoShape == 1) {
      lparams.setMargins(0, DensityUtils.dp2px(this, 85), 0, 0);
    } else {
      lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
    mSoloSurfaceView.setLayoutParams(lparams);
    // The focus layer gets the same params so marker margins line up with the preview.
    mCameraFocusRel.setLayoutParams(lparams);
  }

  @Override
  protected void initViews() {

  }

  /**
   * Builds the screen once views are bound. Intent settings are read first so the configuration
   * text, part count and vertical mode are set before the filter list and presenter are created.
   */
  @Override
  protected void loadData() {
    setupWindow();
    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DINCond_Medium.otf");
    mRecordVideoFilterTitle.setTypeface(typeface);
    final Serializable serializableExtra = getIntent().getSerializableExtra("EXTRA_VIDEO_BEAN");
    if (serializableExtra != null) {
      // Restores shot count, duration and shape from the bean. verticalMode is set directly
      // instead of through setVerticalMode, so the overlays are rotated later by the explicit
      // hideOverlays call.
      editorBean = (VideoEditorBean) serializableExtra;
      shotCount = editorBean.mVideoNumberOfPieces;
      recordDuration = editorBean.durationMax;
      videoShape = editorBean.videoShape;
      editorBean.filterBean = selectedFilter;
      Gson gson = new Gson();
      LogUtil.logInfo(TAG, gson.toJson(editorBean).toString());
      if (videoShape == 2) {
        verticalMode = true;
      }
      hasInitialBean = true;
      mRecordPartView.setPartNum(shotCount);
    }
    ScreenMetrics.initScreenMetrics();
    updateConfigurationView();
    setupFilterList();
    setupSurfaceView();
    // The presenter is not stored here; the field is filled only when setPresenter is called.
    new FilterPresenter(this, new EditorDataImpl(ServiceProvider.getDefaultService()),
        new UpdateDataSourceImpl());
    // 检查是否显示评分页面
    showRateDialogIfNeeded();
    // For a restored bean, the overlays are rotated for shape 2 and the part view and buttons are
    // updated to match the clips already in editorBean.
    if (hasInitialBean) {
      if (verticalMode && filterAdapter != null) {
        hideOverlays();
        filterAdapter.notifyDataSetChanged();
      }
      refreshRecordedParts();
    }
  }

  /**
   * The returned camera is kept so the next VideoRecorder is built on the active lens.
   */
  @OnClick(R.id.record_video_direction_iv)
  public void changeVideoDirection() {
    camera = mSoloSurfaceView.switchCamera(this);
  }

  /**
   * Opening the list hides the filter bar and redraws all selector texts, icons and colors from
   * the current fields. Closing it only hides it.
   */
  @OnClick(R.id.record_video_configuration_tv)
  public void changleConfiguration() {
    configurationShown = !configurationShown;
    if (configurationShown) {
      if (mRecordVideoFilterTopRl.getVisibility() == View.VISIBLE) {
        mRecordVideoFilterTopRl.setVisibility(View.GONE);
      }
      mRecordVideoConfigurationInfolist.setVisibility(View.VISIBLE);
      updateDurationText();
      updateShotsText();
      updateCanvasIcons();
      updateDurationColors();
      updateShotsColors();
    } else {
      mRecordVideoConfigurationInfolist.setVisibility(View.GONE);
    }
  }

  /**
   * Each duration button sets the total length in milliseconds and closes the time selector, which
   * also refreshes the summary text.
   */
  @OnClick(R.id.time_10)
  public void changleVideotime10() {
    recordDuration = 10 * 1000;
    hideTimeSelector();
  }

  @OnClick(R.id.time_15)
  public void changleVideotime15() {
    recordDuration = 15 * 1000;
    hideTimeSelector();
  }

  @OnClick(R.id.time_20)
  public void changleVideotime20() {
    recordDuration = 20 * 1000;
    hideTimeSelector();
  }

  @OnClick(R.id.time_30)
  public void changleVideotime30() {
    recordDuration = 30 * 1000;
    hideTimeSelector();
  }

  @OnClick(R.id.time_60)
  public void changleVideotime60() {
    recordDuration = 60 * 1000;
    hideTimeSelector();
  }

  @OnClick(R.id.record_video_setting_iv)
  public void clickSettings() {
    SettingsActivity.start(this);
  }

  /**
   * A click on the camera view stops its preview. The touch listener returns false, so the click
   * still arrives after a tap.
   */
  @OnClick(R.id.recordvideo_textureview)
  public void clickTextureview() {
    mSoloSurfaceView.stopPreview();
  }

  /**
   * Makes the system bars transparent and lays content behind them on Lollipop and later, or uses
   * translucent flags on KitKat. With a soft navigation bar, the bottom controls are then lifted
   * by 48 dp and 88 dp so they stay clear of it.
   */
  public void setupWindow() {
    // [1].Set Status bar color
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
      window.setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION
        .SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    // [2].Set display area
    if (ScreenUtils.hasSoftNavigationBar(this)) {
      ScreenUtils.setViewMargins(mRecordPartView, 0, 0, 0,
          DensityUtils.dp2px(this, 48));
      ScreenUtils.setViewMargins(mRecordVideoBottomRl, 0, 0, 0,
          DensityUtils.dp2px(this, 88));
    }
  }

  /**
   * Marks the icon for the current shape as active: shape 1 is square, shape 2 is the 16:9 icon,
   * shape 3 is the 9:16 icon.
   */
  public void updateCanvasIcons() {
    switch (videoShape) {
      case 1: {
        mRecordVideoConfigurationCanvas169
            .setImageResource(R.mipmap.camera_horizontal_normal);
        mRecordVideoConfigurationCanvas916
            .setImageResource(R.mipmap.camera_vertical_normal);
        mRecordVideoConfigurationCanvasSquare
            .setImageResource(R.mipmap.camera_square_active);
        break;
      }
      case 2: {
        mRecordVideoConfigurationCanvas169
            .setImageResource(R.mipmap.camera_horizontal_active);
        mRecordVideoConfigurationCanvas916
            .setImageResource(R.mipmap.camera_vertical_normal);
        mRecordVideoConfigurationCanvasSquare
            .setImageResource(R.mipmap.camera_square_normal);
        break;
      }
      case 3: {
        mRecordVideoConfigurationCanvas169
            .setImageResource(R.mipmap.camera_horizontal_normal);
        mRecordVideoConfigurationCanvas916
            .setImageResource(R.mipmap.camera_vertical_active);
        mRecordVideoConfigurationCanvasSquare
            .setImageResource(R.mipmap.camera_square_normal);
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Request code 100 matches the picker that addVideo starts. The picked file goes to
   * ClipVideoActivity with the per-clip length, e.g. 20000 / 2 gives 10000 ms.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 100) {
        Uri uri = data.getData();
        String path = StorageFileUtils.getPathFromUri(this, uri);
        ClipVideoActivity.start(this, path, videoShape, recordDuration / shotCount);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mSoloSurfaceView.releaseRenderer();
  }

  /**
   * Receives a clip posted over EventBus. It is filed the same way as finishRecording does: in
   * place at videosIndex for a rephotograph, appended otherwise.
   */
  @Subscribe
  public void onEvent(VideoBean videoBean) {
    if (videoBean == null) {
      return;
    }
    if (editorBean.isRephotograph) {
      editorBean.videos.remove(editorBean.videosIndex);
      editorBean.videos.add(editorBean.videosIndex, videoBean);

      mRecordvideoCircleProgressBar.setVisibility(View.VISIBLE);
      mRecordVideoRecordOverIv.setVisibility(View.VISIBLE);
    } else {
      editorBean.videos.add(videoBean);
      refreshRecordedParts();
    }
    // Ends the screen once the count equals shotCount, or at once for a rephotograph.
    if (editorBean.videos.size() == shotCount || editorBean.isRephotograph) {
      touchOver();
    }
  }

  /**
   * With a restored bean, back posts the bean, unchanged, over EventBus and closes. Otherwise a
   * second back press within 2000 ms is needed to close, and the first shows a toast.
   * lastBackPressTime starts at 0, so the first press always shows the toast.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (hasInitialBean && keyCode == KeyEvent.KEYCODE_BACK) {
      EventBus.getDefault().post(editorBean);
      finish();
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        Toast.makeText(getApplicationContext(),
            getString(R.string.main_back_app),
            Toast.LENGTH_SHORT).show();
        lastBackPressTime = System.currentTimeMillis();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private long lastBackPressTime;

  /**
   * Each shape button sets videoShape and then refreshes the summary, icons and preview size in
   * that order.
   */
  @OnClick(R.id.record_video_configuration_canvas_16_9)
  public void onMRecordVideoConfigurationCanvas169Clicked() {
    videoShape = 2;
    updateConfigurationView();
    updateCanvasIcons();
    updatePreviewSize();
  }

  @OnClick(R.id.record_video_configuration_canvas_9_16)
  public void onMRecordVideoConfigurationCanvas916Clicked() {
    videoShape = 3;
    updateConfigurationView();
    updateCanvasIcons();
    updatePreviewSize();
  }

  @OnClick(R.id.record_video_configuration_canvas_square)
  public void onMRecordVideoConfigurationCanvasSquareClicked() {
    videoShape = 1;
    updateConfigurationView();
    updateCanvasIcons();
    updatePreviewSize();
  }

  /**
   * Each shot button sets the clip count and closes the selector, which also resizes the part
   * view.
   */
  @OnClick(R.id.shots_1)
  public void onMShots1Clicked() {
    shotCount = 1;
    hideShotsSelector();
  }

  @OnClick(R.id.shots_2)
  public void onMShots2Clicked() {
    shotCount = 2;
    hideShotsSelector();
  }

  @OnClick(R.id.shots_3)
  public void onMShots3Clicked() {
    shotCount = 3;
    hideShotsSelector();
  }

  /**
   * Swaps the collapsed time row for the selector and keeps the slide animation so
   * hideTimeSelector can cancel it.
   */
  @OnClick(R.id.time_no_select_rootview)
  public void onMTimeNoSelectRootviewClicked() {
    mTimeShow.setVisibility(View.GONE);
    mTimeNoSelectRootview.setVisibility(View.GONE);
    mTimeSelectRootview.setVisibility(View.VISIBLE);
    timeAnimation = AnimationUtils.slideIn(mTimeSelectRootview);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // finishRecording first stores any clip in progress while the camera is still open, which can
    // also end the screen through touchOver if that clip fills the set. Then the camera is closed.
    finishRecording();
    releaseCamera();
  }

  /**
   * Requests camera, audio and storage access each time the screen resumes. The single Boolean is
   * true only when all three are granted. Granted opens the camera and sizes the preview; a null
   * camera shows a dialog that ends the screen; denial finishes the activity.
   */
  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions
        .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Action1<Boolean>() {
          public void onPermissionResult(Boolean granted) {
            if (granted) {
              LogUtil.logDebug(TAG, "权限以授权");
              camera = mSoloSurfaceView.openCamera(RecordVideoActivity.this);
              if (camera != null) {
                updatePreviewSize();
                LogUtil.logDebug(TAG, "已经打开相机");
              } else {
                LogUtil.logDebug(TAG, "打开相机失败");
                DialogUtils
                    .showFinishDialog(RecordVideoActivity.this,
                        getResources().getString(R.string
                            .fail_open_camera));
              }
            } else {
              finish();
            }
          }

          // Action1's entry point, passing the result straight to onPermissionResult.
          @Override
          public void call(Boolean o) {
            onPermissionResult(o);
          }
        });
  }

  /**
   * Clearing the field means a new recorder cannot be built on a closed camera until onResume
   * opens it again.
   */
  private void releaseCamera() {
    mSoloSurfaceView.closeCamera();
    camera = null;
  }

  /**
   * Closes the configuration list first, then fades and slides the filter bar in or out by 100 px
   * depending on whether it is GONE.
   */
  @OnClick(R.id.record_video_filter_iv)
  public void showFilterRecyclerView() {
    if (mRecordVideoConfigurationInfolist.getVisibility() == View.VISIBLE) {
      mRecordVideoConfigurationInfolist.setVisibility(View.GONE);
    }
    if (mRecordVideoFilterTopRl.getVisibility() == View.GONE) {
      AnimationUtils.fadeSlide(mRecordVideoFilterTopRl, 0.0f, 1.0f, -100f, 0.0f);
    } else {
      AnimationUtils.fadeSlide(mRecordVideoFilterTopRl, 1.0f, 0.0f, 0.0f, -100f);
    }
  }

  /**
   * Closes the configuration list through changleConfiguration when it is showing; otherwise it
   * does nothing.
   */
  @OnClick(2131820762)
  public void touchRootView() {
    if (mRecordVideoConfigurationInfolist.getVisibility() == View.VISIBLE) {
      changleConfiguration();
    }
  }

  /**
   * Drops the most recent clip and redraws the parts; it does nothing when no clip exists.
   */
  @OnClick(R.id.record_delete_video_iv)
  public void touchDelete() {
    if (editorBean.videos.size() > 0) {
      editorBean.videos.remove(editorBean.videos.size() - 1);
      refreshRecordedParts();
    }
  }

  @OnClick(R.id.cancel_text)
  public void touchCancel() {
    // The clip being recorded is dropped without being added to editorBean: the recorder is taken
    // out of finishRecording's reach before the ring's cancel ends it. isRecording is cleared
    // even when no recorder exists.
    if (null != videoRecorder) {
      VideoRecorder recorder = videoRecorder;
      videoRecorder = null;
      mRecordvideoCircleProgressBar.cancelAnimation();
      refreshRecordedParts();
      recorder.releaseRecorder();
    }
    isRecording = false;
  }



  @OnClick(R.id.record_video_skip_tv)
  public void touchSkip() {
    touchOver();
  }

  /**
   * Copies the current settings and filter into editorBean before handing it on. A rephotograph
   * posts it back over EventBus, otherwise the editor is opened. The screen closes in both cases.
   */
  @OnClick(R.id.record_video_record_over_iv)
  public void touchOver() {
    editorBean.mVideoNumberOfPieces = shotCount;
    editorBean.durationMax = recordDuration;
    editorBean.videoShape = videoShape;
    editorBean.filterBean = selectedFilter;
    Gson gson = new Gson();
    LogUtil.logInfo(TAG, gson.toJson(editorBean).toString());
    if (editorBean.isRephotograph) {
      EventBus.getDefault().post(editorBean);
    } else {
      VideoEditorActivity.start(this, editorBean);
    }
    finish();
  }

  /**
   * Recording starts at once, while the controls switch and the progress ring start one second
   * later. The ring runs recordDuration / shotCount ms using long division, e.g. 10000 / 3 gives
   * 3333, and its end calls finishRecording.
   */
  @OnClick(R.id.record_video_record_iv)
  public void touchRecord() {
    if (isRecording) {
      return;
    }
    startRecording();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mRecordDeleteVideoIv.setVisibility(View.GONE);
        mRecordAddVideoIv.setVisibility(View.GONE);
        mRecordVideoRecordIv.setVisibility(View.GONE);
        mRecordVideoConfigurationRootview.setVisibility(View.GONE);
        mRecordVideoConfigurationInfolist.setVisibility(View.GONE);
        mRecordVideoSkipTv.setVisibility(View.GONE);
        mRecordvideoCircleProgressBar.setVisibility(View.VISIBLE);
        // Cancel is not offered when replacing a single clip.
        if (editorBean.isRephotograph) {
          mCancelTextview.setVisibility(View.GONE);
        } else {
          mCancelTextview.setVisibility(View.VISIBLE);
        }

        mRecordvideoCircleProgressBar.animateProgress(recordDuration / shotCount, new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            finishRecording();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
      }
    }, 1000);
  }

  /**
   * The result returns to onActivityResult with request code 100.
   */
  @OnClick(R.id.record_add_video_iv)
  public void addVideo() {
    StorageFileUtils.startVideoPicker(this, 100);
  }

  /**
   * Does nothing while already recording or without an open camera. The file is named from the
   * current time in milliseconds under the camera directory. For shape 2 the orientation angle is
   * forced to 0; other shapes use the camera's angle.
   */
  private void startRecording() {
    if (isRecording || mSoloSurfaceView.cameraHelper == null ||
        mSoloSurfaceView.cameraHelper.camera == null) {
      return;
    }
    isRecording = true;

    int angle = videoShape == 2 ? 0 : mSoloSurfaceView.getCameraAngle();
    File dir = StorageFileUtils.getCameraDir();
    if (dir == null || !dir.exists()) {
      return;
    }

    videoFilePath = dir.getAbsolutePath() + "/" +
        System.currentTimeMillis() + ".mp4";

    videoRecorder = new VideoRecorder(camera, videoFilePath);

    boolean result = videoRecorder.prepare(mSoloSurfaceView.getCameraWidth(),
        mSoloSurfaceView.getCameraHeight(), angle);
    if (result) {
      videoRecorder.startRecording();
    } else {
      // prepare has released it: there is no clip to store.
      videoRecorder = null;
    }
  }

  /**
   * Stores the clip from the active recorder, releases it and clears the field, so a second call
   * adds nothing. It is called at the end of the ring and from onPause. Without a recorder, it
   * only clears isRecording.
   */
  private void finishRecording() {
    if (videoRecorder != null) {
      VideoBean videoBean = createVideoBean(videoFilePath);
      if (editorBean.isRephotograph) {
        editorBean.videos.remove(editorBean.videosIndex);
        editorBean.videos.add(editorBean.videosIndex, videoBean);
        mRecordvideoCircleProgressBar.setVisibility(View.VISIBLE);
        mRecordVideoRecordOverIv.setVisibility(View.VISIBLE);
      } else {
        editorBean.videos.add(videoBean);
        refreshRecordedParts();
      }
      videoRecorder.releaseRecorder();
      videoRecorder = null;
      if (editorBean.videos.size() == shotCount || editorBean.isRephotograph) {
        touchOver();
      }
    }
    isRecording = false;
  }

  /**
   * Sends all three settings to the summary view, so it is called after any of them changes.
   */
  private void updateConfigurationView() {
    mRecordVideoConfigurationTv
        .setConfiguration(shotCount, recordDuration, videoShape);
  }

  /**
   * Turns the top, completed and bottom rows from 90 back to 0 degrees and spins the labels and
   * configuration views back in by fixed dp offsets, undoing hideOverlays.
   */
  private void showOverlays() {
    AnimationUtils.rotate(mRecordVideoTopRl, 90.0f, 0.0f);
    AnimationUtils.rotate(mRecordingCompletedLl, 90.0f, 0.0f);
    AnimationUtils.rotate(mRecordVideoBottomRl, 90.0f, 0.0f);
    AnimationUtils.spinIn(mRecordVideoFilterInfoLl,
        DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 160), -DensityUtils
            .dp2px(SoloVideoApplication.getAppContext(), 150));
    AnimationUtils.spinIn(mRecordVideoSkipTv,
        DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 52), DensityUtils
            .dp2px(SoloVideoApplication.getAppContext(), 50));
    AnimationUtils.spinIn(mCancelTextview,
        -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 52),
        -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 50));

    AnimationUtils.spinIn(mRecordVideoConfigurationInfolist, -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 18)
        , -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 28));
    AnimationUtils.spinIn(mRecordVideoConfigurationRootview, -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 148)
        , -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 154));
  }

  /**
   * Turns the overlay rows to 90 degrees for the 16:9 shape and spins the labels and configuration
   * views out by fixed dp offsets.
   */
  private void hideOverlays() {
    AnimationUtils.rotate(mRecordVideoTopRl, 0, 90.0f);
    AnimationUtils.rotate(mRecordingCompletedLl, 0.0f, 90.0f);
    AnimationUtils.rotate(mRecordVideoBottomRl, 0.0f, 90.0f);
    AnimationUtils.spinOut(mRecordVideoFilterInfoLl,
        -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 160), DensityUtils
            .dp2px(SoloVideoApplication.getAppContext(), 150));
    AnimationUtils.spinOut(mRecordVideoSkipTv,
        DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 52),
        DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 50));
    AnimationUtils.spinOut(mCancelTextview,
        -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 52),
        -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 50));

    AnimationUtils.spinOut(mRecordVideoConfigurationInfolist, -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 18)
        , -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 28));
    AnimationUtils.spinOut(mRecordVideoConfigurationRootview, -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 148)
        , -DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 154));
  }

  /**
   * Shown in whole seconds, e.g. 15000 gives "15S".
   */
  private void updateDurationText() {
    mTimeShow.setText((recordDuration / 1000) + "S");
  }

  /**
   * Resets all five duration labels, then highlights the one equal to recordDuration. A duration
   * outside those values, such as one from a restored bean, highlights none.
   */
  private void updateDurationColors() {
    mTime10.setTextColor(getResources().getColor(R.color.font_black));
    mTime15.setTextColor(getResources().getColor(R.color.font_black));
    mTime20.setTextColor(getResources().getColor(R.color.font_black));
    mTime30.setTextColor(getResources().getColor(R.color.font_black));
    mTime60.setTextColor(getResources().getColor(R.color.font_black));
    switch ((int)recordDuration) {
      case 10 * 1000: {
        mTime10.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
      case 15 * 1000: {
        mTime15.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
      case 20 * 1000: {
        mTime20.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
      case 30 * 1000: {
        mTime30.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
      case 60 * 1000: {
        mTime60.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
    }
  }

  private void updateShotsText() {
    mShotsShow.setText(String.valueOf(shotCount));
  }

  /**
   * Same reset-then-highlight pattern for the three shot counts.
   */
  private void updateShotsColors() {
    mShots1.setTextColor(getResources().getColor(R.color.font_black));
    mShots2.setTextColor(getResources().getColor(R.color.font_black));
    mShots3.setTextColor(getResources().getColor(R.color.font_black));
    switch (shotCount) {
      case 1: {
        mShots1.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
      case 2: {
        mShots2.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
      case 3: {
        mShots3.setTextColor(getResources().getColor(R.color.font_select_black));
        break;
      }
    }
  }

  /**
   * Sets the visible buttons from the number of clips. In a rephotograph only record and add are
   * shown. With 0 clips the configuration is offered, between 0 and shotCount delete and skip
   * appear, and at shotCount the completed overlay replaces the record button. A count above
   * shotCount matches no branch and leaves those buttons as they were.
   */
  private void refreshRecordedParts() {
    mRecordvideoCircleProgressBar.setVisibility(View.GONE);
    mCancelTextview.setVisibility(View.GONE);
    ArrayList<VideoBean> beans = editorBean.videos;
    if (editorBean.isRephotograph) {
      mRecordVideoRecordIv.setVisibility(View.VISIBLE);
      mRecordAddVideoIv.setVisibility(View.VISIBLE);

      mRecordPartView.setVisibility(View.GONE); // 片段
      mRecordVideoConfigurationRootview.setVisibility(View.GONE); // 配置
      mRecordDeleteVideoIv.setVisibility(View.GONE);
      mRecordVideoSkipTv.setVisibility(View.GONE);
      mRecordVideoRecordOverIv.setVisibility(View.GONE);
      mRecordingCompletedLl.setVisibility(View.GONE);
      mRecordingCompletedLlBg.setVisibility(View.GONE);
    } else {
      mRecordPartView.setVisibility(View.VISIBLE);
      if (beans.size() == 0) { // 0段
        mRecordVideoConfigurationRootview.setVisibility(View.VISIBLE);
        mRecordDeleteVideoIv.setVisibility(View.GONE);
        mRecordVideoSkipTv.setVisibility(View.GONE);
        mRecordVideoRecordOverIv.setVisibility(View.GONE);
        mRecordVideoRecordIv.setVisibility(View.VISIBLE);
        mRecordingCompletedLl.setVisibility(View.GONE);
        mRecordingCompletedLlBg.setVisibility(View.GONE);
        mRecordAddVideoIv.setVisibility(View.VISIBLE);
      } else if (beans.size() > 0 && beans.size() < shotCount) {
        mRecordDeleteVideoIv.setVisibility(View.VISIBLE);
        mRecordVideoSkipTv.setVisibility(View.VISIBLE);
        mRecordVideoRecordOverIv.setVisibility(View.GONE);
        mRecordVideoRecordIv.setVisibility(View.VISIBLE);
        mRecordingCompletedLl.setVisibility(View.GONE);
        mRecordingCompletedLlBg.setVisibility(View.GONE);
        mRecordAddVideoIv.setVisibility(View.VISIBLE);

        mRecordVideoConfigurationRootview.setVisibility(View.GONE);
        mRecordVideoConfigurationInfolist.setVisibility(View.GONE);
      } else if (beans.size() == shotCount) {
        mRecordAddVideoIv.setVisibility(View.GONE);
        mRecordDeleteVideoIv.setVisibility(View.VISIBLE);
        mRecordVideoSkipTv.setVisibility(View.GONE);
        mRecordVideoRecordOverIv.setVisibility(View.VISIBLE);
        mRecordVideoRecordIv.setVisibility(View.GONE);
        mRecordingCompletedLl.setVisibility(View.VISIBLE);
        mRecordingCompletedLlBg.setVisibility(View.VISIBLE);

        mRecordVideoConfigurationRootview.setVisibility(View.GONE);
        mRecordVideoConfigurationInfolist.setVisibility(View.GONE);
      }
      mRecordPartView.setVisibility(View.VISIBLE);
      mRecordPartView.setFinishedPartNum(beans.size());
    }
  }

  /**
   * Cancels the slide in case it is still running, then swaps the selector back to the collapsed
   * row with the new value.
   */
  private void hideTimeSelector() {
    updateConfigurationView();
    updateDurationColors();
    updateDurationText();
    if (timeAnimation != null) {
      timeAnimation.cancel();
    }
    mTimeSelectRootview.setVisibility(View.GONE);
    mTimeNoSelectRootview.setVisibility(View.VISIBLE);
    mTimeShow.setVisibility(View.VISIBLE);

  }

  /**
   * Also resets the part view to the new count, so its segments match shotCount before recording.
   */
  private void hideShotsSelector() {
    updateConfigurationView();
    updateShotsText();
    updateShotsColors();
    mRecordPartView.setPartNum(shotCount);
    if (shotsAnimation != null) {
      shotsAnimation.cancel();
    }
    mShotsSelectRootview.setVisibility(View.GONE);
    mShotsNoSelectRootview.setVisibility(View.VISIBLE);
    mShotsShow.setVisibility(View.VISIBLE);
  }


  /**
   * Mirrors onMTimeNoSelectRootviewClicked for the shots selector and keeps its animation for
   * cancelling.
   */
  @OnClick(R.id.shots_no_select_rootview)
  public void onMShotsNoSelectRootviewClicked() {
    mShotsShow.setVisibility(View.GONE);
    mShotsNoSelectRootview.setVisibility(View.GONE);
    mShotsSelectRootview.setVisibility(View.VISIBLE);
    shotsAnimation = AnimationUtils.slideIn(mShotsSelectRootview);
  }

}
