/*
 * Runs the entry screen with camera, local video and settings buttons, but each onResume clears
 * temporary files and, after 500 ms, opens the record screen and finishes itself. loadData builds
 * the presenter, which reaches the field only through setPresenter. The camera and video buttons
 * ask for permissions first; a granted local pick returns as request 100 and goes to the clip
 * screen. Event-bus strings either open the home screen with the rate check enabled once a video
 * is saved, or reopen the picker after a cancelled clip.
 */
package com.talvivia.android.solo.video.main;

import com.tbruyelle.rxpermissions.RxPermissions;
import rx.functions.Action1;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talvivia.android.solo.video.settings.SettingsActivity;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.function.DeviceUtil;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.HistoryStore;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.function.TempFileCleaner;
import com.talvivia.android.solo.video.util.PackageUtils;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements RecordVideoContract.View {
	private RecordVideoContract.Presenter presenter;
	private long lastBackPressTime;

	@BindView(R.id.main_passText)
	TextView passText;

	@BindView(R.id.main_passBarRel)
	RelativeLayout passBarRel;

	@BindView(R.id.main_video_source_layout)
	LinearLayout mSourceLayout;
	
	@BindView(R.id.main_settings_img)
	ImageView mSettingsView;
	
	private void pickVideo() {
		StorageFileUtils.startVideoPicker(MainActivity.this, 100);
	}

	/**
	 * Reached only after all three permissions in clickCamera are granted.
	 */
	private void onCameraGranted() {
		RecordVideoActivity.launch(this, null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override public void showClip(final AppUpdateInfo updateInfo) {
		if (PackageUtils.getVersionCode(this) < updateInfo.getVersionCode()) {
			DialogUtils.showUpdateDialog(MainActivity.this, updateInfo);
		}
	}

	@Override public void setPresenter(RecordVideoContract.Presenter presenter) {
		this.presenter = Preconditions.checkNotNull(presenter);
		this.presenter.start();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void loadData() {
		DeviceUtil.getModel();

		new RecordVideoPresenter(
			this, new UpdateDataSourceImpl()
		);

		new HistoryStore();
	}

	@OnClick(R.id.main_camera_txv) public void clickCamera() {
		RxPermissions rxPermissions = new RxPermissions(this);
		// RxPermissions emits a single true only when camera, microphone and storage are all
		// granted.
		rxPermissions.request(Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    ).subscribe(new Action1() {
      public void onResult(Boolean granted) {
        if (granted) {
          onCameraGranted();
        }
      }

      // Action1 is used raw, so the emitted value arrives as Object and is cast back to Boolean.
      @Override public void call(Object o) {
        onResult((Boolean) o);
      }
    });
		EventTracker.trackEvent("\u9996\u9875\u5165\u53e3\u70b9\u51fb", "\u76f8\u673a\u5f55\u50cf");
	}

	@OnClick(R.id.main_video_txv) public void clickVideo() {
		RxPermissions rxPermissions = new RxPermissions(this);
		// Picking a local file asks only for storage access.
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Action1() {
					public void onResult(Boolean granted) {
						if (granted) {
							pickVideo();
						}
					}

					@Override public void call(Object o) {
						onResult((Boolean) o);
					}
				});
		EventTracker.trackEvent("\u9996\u9875\u5165\u53e3\u70b9\u51fb", "\u672c\u5730\u89c6\u9891");
	}
	
	@OnClick(R.id.main_settings_img) public void clicksettings() {
		SettingsActivity.start(this);
		EventTracker.trackEvent("\u9996\u9875\u5165\u53e3\u70b9\u51fb", "\u8bbe\u7f6e");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logInfo("ceshi",
				"onActivityResult main: requestCode == " + requestCode + ", " + resultCode);

		// Unlike the home screen, no request code is excluded and there is no history-removal
		// branch; only request 100 with OK or 103 is acted on.
		if (resultCode == Activity.RESULT_OK
				|| resultCode == 103) {
			if (requestCode == 100) {
				ClipVideoActivity.start(this, StorageFileUtils.getPathFromUri(this, data.getData()), 1, 10000 / 3);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before setPresenter ran.
		if (presenter != null) {
			presenter.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms exit; a slower second press shows the toast again
			// and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast
					.makeText(getApplicationContext(), getString(R.string.main_back_app),
						Toast.LENGTH_SHORT)
					.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}

			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TempFileCleaner.clearTempFiles();
		// Scheduled on every resume: after 500 ms the record screen opens and this activity
		// finishes.
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				RecordVideoActivity.launch(MainActivity.this, null);
				MainActivity.this.finish();
			}
		}, 500);
	}

	@Subscribe
	public void onVideoEvent(String event) {
      if ("EVENT_VIDEO_SAVED".equals(event)) {
        // Passing true makes the home screen check the rated flag and the seven-day gap before
        // prompting.
        HomeActivity.start(this, true);
        finish();
      } else if ("EVENT_VIDEO_CLIP_CANCEL".equals(event)) {
		pickVideo();
	}
	}

}
