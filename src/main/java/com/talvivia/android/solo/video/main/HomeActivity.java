/*
 * Runs the home screen: a two-page pager with the creation list at index 0 and settings at index
 * 1, a bottom bar that switches between them, and a slide-up chooser that offers a local video
 * pick or a camera recording. loadData builds the presenter, which reaches the field only through
 * setPresenter, then fills the pager and may show a rate prompt. clickAdd and clickCancel share
 * the isAnimating flag, so only one chooser animation runs at a time. Activity results and
 * event-bus strings send a picked video to the clip screen, drop a deleted history entry, or
 * reopen the picker.
 */
package com.talvivia.android.solo.video.main;

import com.tbruyelle.rxpermissions.RxPermissions;
import rx.functions.Action1;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.UpdateDataSourceImpl;
import com.talvivia.android.solo.video.data.bean.HisteryBean;
import com.talvivia.android.solo.video.main.creation.CreationFragment;
import com.talvivia.android.solo.video.settings.SettingsFragment;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.PackageUtils;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.function.TempFileCleaner;
import com.talvivia.android.solo.video.widget.ScrollViewPager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements RecordVideoContract.View {

  @BindView(R.id.home_creation_img)
  ImageView mHomeImageView;
  @BindView(R.id.home_content_layout)
  ScrollViewPager mHomePager;
  @BindView(R.id.home_settings_img)
  ImageView mSettingsImageView;

  @BindView(R.id.home_choose_layout)
  View mVideoChooseLayout;
  @BindView(R.id.home_choose_cancel_img)
  ImageView mChooseCancelView;
  @BindView(R.id.home_video_txv)
  TextView mVideoView;
  @BindView(R.id.home_camera_txv)
  TextView mCameraView;

  @BindView(R.id.home_passBarRel)
  RelativeLayout passBarRel;

  @BindView(R.id.home_passText)
  TextView passText;

  private RecordVideoContract.Presenter presenter;
  /**
   * Page order matters: showCreationTab and showSettingsTab select items 0 and 1, so the creation
   * fragment must be added first.
   */
  private List<Fragment> fragments = new ArrayList<>();

  /**
   * Kept so onActivityResult can remove a history entry from the same instance the pager shows.
   */
  private CreationFragment creationFragment;
  private SettingsFragment settingsFragment;

  /**
   * Pixels the chooser buttons rise above their layout position; set once in loadData.
   */
  private int slideOffset;
  /**
   * True from an animation's start action until its end action; clickAdd and clickCancel do
   * nothing while it is set.
   */
  private boolean isAnimating;

  /**
   * Time in milliseconds of the last back press that showed the exit toast; 0 until the first one.
   */
  private long lastBackPressTime;

  /**
   * loadData reads showDialog back from EXTRA_SHOW_RATE_DIALOG to decide whether to check the rate
   * conditions at all.
   */
  public static void start(Context context, boolean showDialog) {
    Intent homeIntent = new Intent(context, HomeActivity.class);
    homeIntent.putExtra("EXTRA_SHOW_RATE_DIALOG", showDialog);
    context.startActivity(homeIntent);

  }

  private void setupPager() {
    creationFragment = CreationFragment.newInstance();
    settingsFragment = SettingsFragment.newInstance(true);

    fragments.add(creationFragment);
    fragments.add(settingsFragment);
    final FilterPagerAdapter pagerAdapter = new FilterPagerAdapter(
      getSupportFragmentManager(), fragments);
    mHomePager.setAdapter(pagerAdapter);

  }

  private void pickVideo() {
    // Request code 100 is the one onActivityResult matches to send the chosen video to the clip
    // screen.
    StorageFileUtils.startVideoPicker(this, 100);
  }

  private void requestCameraPermissions() {
    RxPermissions rxPermissions = new RxPermissions(this);
    // RxPermissions emits one Boolean that is true only when all three permissions are granted, so
    // recording opens only with camera, microphone and storage access.
    rxPermissions.request(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
      ).subscribe(new Action1() {
        public void onResult(Boolean granted) {
          if (granted) {
            RecordVideoActivity.launch(HomeActivity.this, null);
          }
        }

        // Action1 is used raw, so the library calls call(Object) and the value is cast back to
        // Boolean here.
        @Override public void call(Object o) {
          onResult((Boolean) o);
        }
      });
  }

  private void showCreationTab() {
    // Both tab methods set both icons, so exactly one of them shows as active after a switch.
    mHomePager.setCurrentItem(0);
    mSettingsImageView.setBackgroundResource(R.mipmap.nav_settings_normal);
    mHomeImageView.setBackgroundResource(R.mipmap.nav_video_active);
  }

  private void showSettingsTab() {
    mHomePager.setCurrentItem(1);
    mSettingsImageView.setBackgroundResource(R.mipmap.nav_settings_active);
    mHomeImageView.setBackgroundResource(R.mipmap.nav_video_normal);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_home;
  }

  @Override
  public void showClip(final AppUpdateInfo updateInfo) {
    // The update dialog appears only when the installed version code is strictly lower than the
    // reported one; an equal or newer install shows nothing.
    if (PackageUtils.getVersionCode(this) < updateInfo.getVersionCode()) {
      DialogUtils.showUpdateDialog(HomeActivity.this, updateInfo);
    }
  }

  @Override public void setPresenter(RecordVideoContract.Presenter presenter) {
    // A null presenter is rejected before it is started, so onDestroy stops the same instance that
    // was started here.
    this.presenter = Preconditions.checkNotNull(presenter);
    this.presenter.start();
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void loadData() {
    new RecordVideoPresenter(
      this, new UpdateDataSourceImpl()
    );

    // Both fragments stay retained, so switching tabs does not recreate the creation list that
    // onActivityResult edits.
    mHomePager.setOffscreenPageLimit(2);
    setupPager();
    showCreationTab();

    // Fifteen percent of the screen height, truncated: on a 1920-pixel screen the offset is 288,
    // so the buttons slide from 300 below to 288 above their place.
    slideOffset = (int) (DensityUtils.getScreenHeight(this) * 0.15);

    Intent intent = getIntent();
    boolean showRateDialog = intent.getBooleanExtra("EXTRA_SHOW_RATE_DIALOG", false);

    if (showRateDialog) {
      // A user who already rated is never prompted; a missing last-rate time defaults to 0, which
      // makes the elapsed period huge and lets the first prompt through.
      boolean haveRated = PreferencesManager.getInstance().getBoolean(
        "KEY_HAVE_RATED", false);
      long lastRateTime = PreferencesManager.getInstance().getLong(
        "KEY_RATE_LAST_TIME", 0L);
      // More than seven days since the last rate prompt.
      boolean havePeroid = (System.currentTimeMillis() - lastRateTime) / 86400000 > 7;
      // Integer division by 86,400,000 ms per day truncates, so 7.9 days counts as 7 and fails the
      // test; the prompt needs at least 8 whole days.
      boolean shouldRate = !haveRated && havePeroid;

      if (shouldRate) {
        DialogUtils.showRateDialog(this, null);
      }
    }
  }

  @OnClick(R.id.home_video_add_layout) public void clickAdd() {
    if (!isAnimating) {
      // The fade lasts 500 ms while the slide lasts 300 ms, so isAnimating stays set until the
      // fade ends.
      mVideoChooseLayout.animate().alpha(1).setDuration(500).withStartAction(new Runnable() {
        @Override public void run() {
          isAnimating = true;
          // The buttons are parked 300 px down before the layout becomes visible, so they do not
          // appear at their resting place before sliding.
          mVideoView.setTranslationY(300);
          mCameraView.setTranslationY(300);
          mVideoChooseLayout.setVisibility(View.VISIBLE);
          // The cancel icon turns 45 degrees here; clickCancel turns it back to 0.
          mChooseCancelView.animate().rotation(45).setDuration(250)
              .setInterpolator(new DecelerateInterpolator()).start();
          ObjectAnimator animator = ObjectAnimator.ofFloat(mVideoView,
              "translationY", 300f, -slideOffset);
          ObjectAnimator animator1 = ObjectAnimator.ofFloat(mCameraView,
              "translationY", 300f, -slideOffset);
          animator.setDuration(300);
          animator1.setDuration(300);
          // Overshoot carries the buttons slightly past -slideOffset before they settle.
          animator.setInterpolator(new OvershootInterpolator());
          animator1.setInterpolator(new OvershootInterpolator());
          animator.start();
          animator1.start();
        }
      }).withEndAction(new Runnable() {
        @Override public void run() {
          isAnimating = false;
        }
      }).start();
      EventTracker.trackEvent("\u70b9\u51fb\u884c\u4e3a", "\u9996\u9875\u6dfb\u52a0");
    }
  }

  @OnClick(R.id.home_camera_txv) public void clickCamera() {
    // The permission request runs first; clickCancel then closes the chooser, unless an animation
    // is still running, in which case the chooser stays open.
    requestCameraPermissions();
    clickCancel();
  }

  @OnClick(R.id.home_choose_cancel_layout) public void clickCancel() {
    if (!isAnimating) {
      // The 250 ms rotation sets the timing: its end action clears isAnimating and hides the
      // chooser, matching the 250 ms slide back down.
      mChooseCancelView.animate().rotation(0).setDuration(250)
          .setInterpolator(new DecelerateInterpolator()).withStartAction(new Runnable() {
        @Override public void run() {
          isAnimating = true;
          ObjectAnimator animator = ObjectAnimator.ofFloat(mVideoView,
              "translationY", -slideOffset, 300f);
          ObjectAnimator animator1 = ObjectAnimator.ofFloat(mCameraView,
              "translationY", -slideOffset, 300f);
          animator.setDuration(250);
          animator1.setDuration(250);
          animator.start();
          animator1.start();
        }
      }).withEndAction(new Runnable() {
        @Override public void run() {
          isAnimating = false;
          // onKeyDown checks this visibility to decide whether back closes the chooser or counts
          // toward exit.
          mVideoChooseLayout.setVisibility(View.GONE);
        }
      }).start();
    }
  }

  @OnClick(R.id.home_creation_layout)
  public void clickCreation() {
    showCreationTab();
    EventTracker.trackEvent("\u70b9\u51fb\u884c\u4e3a",
        "\u9996\u9875\u5386\u53f2");
  }

  @OnClick(R.id.home_settings_layout) public void clickSettings() {
    showSettingsTab();
    EventTracker.trackEvent("\u70b9\u51fb\u884c\u4e3a",
        "\u8bbe\u7f6e");
  }

  @OnClick(R.id.home_video_txv) public void clickVideo() {
    pickVideo();
    clickCancel();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.logInfo("ceshi",
        "onActivityResult home: requestCode == " + requestCode + ", " + resultCode);

    // Only OK and result 103 lead to the clip screen, and request code 64207 never does; every
    // other outcome falls through to the 105 check.
    if (requestCode != 64207 && (resultCode == Activity.RESULT_OK
        || resultCode == 103)) {
      // The picked video is trimmed to a shot of the record screen's default settings: square,
      // 10 s in 3 shots.
      if (requestCode == 100) {
        // 10000 / 3 is integer division, so each shot gets 3333 ms.
        ClipVideoActivity.start(this, StorageFileUtils.getPathFromUri(this, data.getData()), 1, 10000 / 3);
      }
    } else if (resultCode == 105) {
      // Result 105 carries the deleted entry under extra_histerybean, and it is removed from the
      // creation list the pager shows.
      HisteryBean b = (HisteryBean) data.getSerializableExtra("extra_histerybean");
      creationFragment.removeHistory(b);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.stop();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret;

    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // With the chooser open, back closes it instead of counting toward exit.
      if (mVideoChooseLayout.getVisibility() == View.VISIBLE) {
        clickCancel();
      } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        // Two presses within 2000 ms exit: a press at time t shows the toast, a second at t+1500
        // finishes, while one at t+2500 shows the toast again and restarts the window.
        Toast
          .makeText(getApplicationContext(), getString(R.string.main_back_app), Toast.LENGTH_SHORT)
          .show();
        lastBackPressTime = System.currentTimeMillis();
      } else {
        finish();
      }

      // The back press is always consumed here, so the base class never handles it.
      ret = true;
    } else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the foreground, including after the clip or record screens close.
    TempFileCleaner.clearTempFiles();
  }

  @Subscribe
  public void onVideoEvent(String event) {
    // A cancelled clip reopens the picker so another video can be chosen.
    if ("EVENT_VIDEO_CLIP_CANCEL".equals(event)) {
      pickVideo();
    }
  }
}
