/*
 * Exports an edited video, shows a progress bar while the export runs, records the result in the
 * creation history and offers share targets for the saved file. loadData reads the watermark and
 * HD preferences and the VideoEditorBean from the intent, and builds the share adapter. It then
 * creates a SharePresenter, whose constructor calls setPresenter, which starts loading targets
 * into showShareList, and it calls startSaving last. startSaving starts a timed progress ticker on
 * mHandler and chooses a plain file copy, a single-video export or a multi-video FFmpegTool
 * export. The copy path and both branches of ExportCallback.onEnd finish in onExportDone, which
 * sets mIsSaving and so switches the bar to a quick finish; at 100 the saved state appears and
 * tapping the cover previews mOutputPath.
 */
package com.talvivia.android.solo.video.editor;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.google.common.base.Preconditions;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.source.SharePlatformsProvider;
import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.bean.HisteryBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.editor.preview.PreviewFragment;
import com.talvivia.android.solo.video.ffmpeg.FFmpegTool;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCropVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCutVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFMultiVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFmpegBean;
import com.talvivia.android.solo.video.main.RecordVideoActivity;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.AsyncRunner;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.ShareUtils;
import com.talvivia.android.solo.video.util.SpacingItemDecoration;
import com.talvivia.android.solo.video.util.function.AppFlags;
import com.talvivia.android.solo.video.util.function.FFmpegParamsBuilder;
import com.talvivia.android.solo.video.util.function.HistoryStore;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.widget.RectangleProgressView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * 视频保存
 */

public class VideoSaveActivity extends BaseActivity implements ShareContract.View {

    @BindView(R.id.video_editor_saved_layout)
    View mSavedLayout;

    @BindView(R.id.video_editor_saving_play_frame)
    FrameLayout mPlayBtnFrame;

    @BindView(R.id.video_editor_saving_recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.video_editor_saving_txv)
    TextView mSavingView;
    @BindView(R.id.video_editor_saving_img)
    ImageView mCoverImageView;
    @BindView(R.id.video_editor_saving_progressbar)
    RectangleProgressView mProgressView;

    @BindView(R.id.video_editor_saving_previewRel)
    RelativeLayout mPreviewRel;
    @BindView(R.id.video_editor_saving_previewRel_close_img)
    ImageView mCloseIMage;

    /**
     * Defaults to true until loadData reads the preference. It sets enble1080p on the export,
     * slows the progress ticker to 1400 ms a step, and on its own rules out the direct copy.
     */
    private boolean mSaveHd = true;
    /**
     * Stays true unless the stored preference is exactly the string "false"; it is passed to the
     * overlay builder and on its own rules out the direct copy.
     */
    private boolean mWatermark = true;

    private VideoEditorBean mEditorBean;
    private CallbackManager mCallbackManager;

    private List<ShareItem> mShareList;
    private CommonAdapter<ShareItem> mShareAdapter;

    public static void start(Activity context, VideoEditorBean bean) {
        Intent intent = new Intent(context, VideoSaveActivity.class);
        intent.putExtra("extra_data", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The wake lock is only created here; onResume acquires it and onPause releases it, and
        // both skip it while it is still null.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        return R.layout.video_editor_saving_layout;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Lets the native filter library load named images from the app assets. An asset that cannot
     * be opened yields null, and the stream is closed even when decoding gives no bitmap.
     */
    private CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {

            AssetManager am = getAssets();
            InputStream is = null;
            try {
                is = am.open(name);
            } catch (IOException e) {
                return null;
            }

            final Bitmap image = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return image;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // The library reports here that it is done with the bitmap, so it is recycled at once
            // to free its pixels; it must not be used after this.
            bmp.recycle();
        }

    };

    @Override
    protected void loadData() {
        // Registered before any export starts, so image names used by a filter config are looked
        // up through mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        String isWaterMarkVideo = PreferencesManager.getInstance().getString("KEY_IS_WATERMARK_VIDEO", null);

        if (isWaterMarkVideo != null && isWaterMarkVideo.equals("false")) {
            mWatermark = false;
        }
        mCallbackManager = CallbackManager.Factory.create();
        mEditorBean = (VideoEditorBean) getIntent().getSerializableExtra("extra_data");
        // Later steps index videos.get(0) without checks, so the screen closes at once when the
        // bean or its video list is missing.
        if (mEditorBean == null || mEditorBean.videos == null) {
            finish();
            return;
        }
        // A stored value turns HD on only if it equals "true"; anything else, including the empty
        // default, turns it off. AppFlags.flagValue applies only when the lookup returns null.
        String save = PreferencesManager.getInstance().getString("KEY_IS_SAVE_HD_VIDEO", "");
        if (save == null) {
            mSaveHd = AppFlags.flagValue;
        } else {
            mSaveHd = save.equals("true");
        }
        mShareList = new ArrayList<>();

        // Puts 96 units of spacing between share items in the horizontal list.
        mRecyclerview.addItemDecoration(new SpacingItemDecoration(96));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);

        // The adapter must exist before SharePresenter is created below, because targets can reach
        // showShareList, which calls notifyDataSetChanged on mShareAdapter, during that
        // constructor.
        initShareList();
        mRecyclerview.setAdapter(mShareAdapter);

        // The cover is the first clip path of the first video; clips is assumed to have at least
        // one entry.
        if (mEditorBean.videos.get(0) != null) {
            String coverPath = mEditorBean.videos.get(0).clips[0];
            ImageLoader.getInstance().load(this, coverPath, mCoverImageView);
        }

        // start share presenter
        new SharePresenter(this,
                new SharePlatformsProvider(ServiceProvider.getDefaultService()));

        startSaving();
    }

    /**
     * 开始保存导出视频
     */
    public void startSaving() {
        // Despite its name, mIsSaving false means the export has not finished yet; onExportDone
        // sets it to true.
        mIsSaving = false;
        mProgress = 1;

        // Message 0 starts the slow ticker before any export work. The direct copy runs
        // synchronously and posts message 1 before this method returns.
        mHandler.sendEmptyMessage(0);
        if (tryDirectCopy()) {
            return;
        }
        if (mEditorBean.videos.size() == 1) {
            exportSingleVideo(mEditorBean);
        } else {
            exportMultiVideo(mEditorBean);
        }
    }

    private PowerManager.WakeLock mWakeLock;
    private boolean mIsSaving;
    private String mOutputPath = "";

    /**
     * The parameter hides the field of the same name. When a filter is applied this runs on the
     * AsyncRunner background thread, so screen updates and the saved event go through mHandler.
     * The result path is copied into mOutputPath before FFmpegTool's shared outPutPath is cleared.
     */
    private void onExportDone(final VideoEditorBean mEditorBean, final String savePath) {
        scanMediaFile(savePath);
        mOutputPath = savePath;
        FFmpegTool.getInstance().outPutPath = null;
        // Setting mIsSaving stops the message 0 ticker from rescheduling, and message 1 then steps
        // the bar to 100.
        mIsSaving = true;
        mHandler.sendEmptyMessage(1);
        addToHistory(mEditorBean, savePath);
        // Subscribers update screens, so the event is posted on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("EVENT_VIDEO_SAVED");
            }
        });
    }

    /**
     * Adds the saved video to the creation history, after the entries already there (the store
     * keeps the oldest first). Its cover is a copy of the first clip's first thumbnail.
     */
    private void addToHistory(VideoEditorBean editorBean, String savePath) {
        HisteryBean entry = new HisteryBean();
        entry.ID = System.currentTimeMillis();
        // Only the last extension is removed: a file "a.b.mp4" gives the name "a.b".
        entry.name = new File(savePath).getName().replaceFirst("\\.[^.]*$", "");
        // The display time is formatted from the same milliseconds used as the ID, so both
        // describe one moment.
        entry.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entry.ID));
        entry.videoPath = savePath;
        String thumbnail = editorBean.videos.get(0).clips[0];
        File pictures = StorageFileUtils.getExternalFilesDir("soloVideo/picture");
        // The cover is copied only when a thumbnail path and the pictures folder both exist;
        // otherwise coverPath stays unset.
        if (thumbnail != null && pictures != null) {
            entry.coverPath = pictures.getAbsolutePath() + "/cover" + entry.ID + ".png";
            StorageFileUtils.copyFile(thumbnail, entry.coverPath);
        }
        entry.themeName = editorBean.themeName;
        entry.musicName = editorBean.musicModel != null ? editorBean.musicModel.name : null;
        HistoryStore store = new HistoryStore();
        ArrayList<HisteryBean> entries = store.loadHistory();
        // The loaded list is reversed before the new entry goes on the end, so a loaded [C, B, A]
        // is saved as [A, B, C, D].
        Collections.reverse(entries);
        entries.add(entry);
        store.saveHistory(entries);
    }

    private void scanMediaFile(final String savePath) {
        // From KitKat on, the file is handed to the media scanner; older versions get a
        // media-mounted broadcast for the file's Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{savePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.logDebug("ExternalStorage", "Scanned " + path + ":");
                            LogUtil.logDebug("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            Uri uri = Uri.fromFile(new File(savePath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        }
        // The flag is set after every save, whichever branch ran.
        PreferencesManager.getInstance().putBoolean("KEY_RECORD_COMPLETED", true);
    }

    /**
     * A copy replaces encoding only when nothing would change the video: no watermark, not HD, an
     * empty filter config, a negative themeTypeId, no music, exactly one video, no crop and speed
     * 1. Returning true tells startSaving to skip FFmpeg.
     */
    private boolean tryDirectCopy() {
        if (mWatermark || mSaveHd ||
                !TextUtils.isEmpty(mEditorBean.filterBean.config) ||
                mEditorBean.themeTypeId >= 0 || mEditorBean.musicModel != null) {
            return false;
        }
        if (mEditorBean.videos.size() != 1 || mEditorBean.isCropVideo || mEditorBean.videos.get(0).speed != 1.0f) {
            return false;
        }

        FFmpegBean ffmpegBean = new FFmpegBean();
        ffmpegBean.inputVideoFile = mEditorBean.videos.get(0).videoFilePath;
        // This fills FFmpegTool's shared outPutPath, which the next two lines read back as the
        // copy target.
        FFmpegTool.getInstance().getOutPutPath(ffmpegBean);
        StorageFileUtils.copyFile(ffmpegBean.inputVideoFile, FFmpegTool.getInstance().outPutPath);
        onExportDone(mEditorBean, FFmpegTool.getInstance().outPutPath);
        return true;
    }

    private void showSavedState() {
        mPlayBtnFrame.setVisibility(View.VISIBLE);
        mSavingView.setVisibility(View.GONE);
        mSavedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Float counter behind the slow ticker, starting at 1; startSaving resets mProgress but not
     * this.
     */
    float mProgressValue = 1;

    /**
     * Message 0 is the slow ticker while the export runs; message 1 is the quick run to 100 after
     * onExportDone.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick adds 1, and the bar holds at 99 until the export ends. From the
                    // first tick at 2, reaching 99 takes 97 more ticks: about 51 s at 525 ms, or
                    // about 136 s in HD at 1400 ms.
                    mProgressValue += 1;
                    mProgress = (int) (mProgressValue); // 每次+1
                    // 已经得到保存结果
                    if (mIsSaving) {
                        mProgress = 100;
                    } else {
                        if (mProgress > 100) {
                            mProgress = 100;
                        } else if (mProgress <= 0) {
                            mProgress = 1;
                        }
                        if (!mIsSaving && mProgress >= 100) {
                            mProgress = 99;
                        }
                        if (mSaveHd) {
                            mHandler.sendEmptyMessageDelayed(0, 1400L);
                        } else {
                            mHandler.sendEmptyMessageDelayed(0, 525L);
                        }
                    }

                    updateProgress(mProgress);
                    break;
                case 1:
                    // Steps of 5 every 20 ms: from 40 the bar reaches 100 in 12 steps, about 240
                    // ms, and then stops rescheduling.
                    mProgress += 5;
                    if (mProgress > 100) {
                        mProgress = 100;
                    }
                    updateProgress(mProgress);
                    if (mProgress < 100) {
                        mHandler.sendEmptyMessageDelayed(1, 20);
                    }
                    break;
            }
        }
    };

    private int mProgress;

    /**
     * The saved layout and the play frame appear only when progress reaches 100, and the visible
     * play frame is what allows the cover tap to open a preview.
     */
    public void updateProgress(int progress) {
        mProgressView.setProgress(progress);
        if (progress >= 100) {
            showSavedState();
        }
    }

    /**
     * A new instance is passed to each export. The FFmpeg progress values are only logged and
     * never move the bar, which is driven by mHandler alone.
     */
    class ExportCallback implements FFmpegTool.Callback {

        long startTime = 0;

        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug("VideoSaveActivity", "runOnUiThread onProgress = " + progress);
                }
            });
        }

        @Override
        public void onEnd(String result) {
            LogUtil.logError("time", "time = " + (System.currentTimeMillis() - startTime));
            // With a filter config, the FFmpeg output is only an input: the filter pass writes a
            // timestamped file under DCIM/VideoMaster on a background thread, and that file
            // becomes the saved result. Without one, FFmpeg's output is the result.
            if (!TextUtils.isEmpty(mEditorBean.filterBean.config)) {
                final String savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                        "/VideoMaster/" + System.currentTimeMillis() + ".mp4";
                AsyncRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logError("SaveVideo", FFmpegTool.getInstance().outPutPath);
                        CGEFFmpegNativeLibrary.generateVideoWithFilter(
                                savedPath,  // 视频输出路径
                                FFmpegTool.getInstance().outPutPath,        // 视频输入路径
                                mEditorBean.filterBean.config,
                                1.0f
                                , null
                                , CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV
                                , 1.0f
                                , false
                        );
                        LogUtil.logError("SaveVideo", " generate video success " + savedPath);
                        // Runs after generateVideoWithFilter returns, still on the background
                        // thread.
                        onExportDone(mEditorBean, savedPath);
                    }
                });
            } else {
                onExportDone(mEditorBean, FFmpegTool.getInstance().outPutPath);
            }
        }
    }

    /**
     * Builds one FFmpeg job from the first video: speed is set only when it differs from 1, the
     * cut always starts at 0 and lasts at most 10 s, and the crop is attached only when the bean
     * is marked cropped.
     */
    public void exportSingleVideo(VideoEditorBean bean) {
        FFmpegBean ffmpegBean = new FFmpegBean();
        VideoBean videoBean = bean.videos.get(0);
        ffmpegBean.inputVideoFile = videoBean.videoFilePath;
        // HD output follows the same mSaveHd setting that controls the ticker speed.
        ffmpegBean.enble1080p = mSaveHd;
        if (videoBean.speed != 1.0f) {
            ffmpegBean.speed = videoBean.speed;
        }
        ffmpegBean.scaleWidth = videoBean.scaleWidth;
        // Milliseconds in seconds, fraction kept: 7800 becomes 7.8, and 12500 is then cut to 10.
        float videoDuration = videoBean.videoDuration * 1.0f / 1000; // 视频子片段的总时长

        FFCutVideoBean ffCutVideoBean = new FFCutVideoBean();
        ffCutVideoBean.start = 0; // 从哪秒开始剪
        ffCutVideoBean.duration = videoDuration > 10 ? 10 : videoDuration; // 时长
        ffmpegBean.cutVideo = ffCutVideoBean;

        FFCropVideoBean cropVideoBean = new FFCropVideoBean();
        if (bean.isCropVideo) {
            cropVideoBean.outputWidth = bean.cropWidth;
            cropVideoBean.outputHeight = bean.cropHeight;
            cropVideoBean.distanceX = videoBean.cropDistanceX;
            cropVideoBean.distanceY = videoBean.cropDistanceY;
            ffmpegBean.cropVideo = cropVideoBean;
        }


        // 构建图片叠加信息
        ffmpegBean.addPic2VideoList = FFmpegParamsBuilder.buildOverlayPics(bean, mWatermark);

        //处理音乐
        FFmpegParamsBuilder.applyMusicMix(ffmpegBean, bean, videoBean.videoDuration);
        FFmpegTool.getInstance().executeCommand(ffmpegBean, new ExportCallback());
    }

    // 批量合成
    public void exportMultiVideo(VideoEditorBean bean) {
        // One FFVideoBean per source video, kept in order. Unlike the single path there is no 10 s
        // cut, and music goes through applyMusicVolume instead of applyMusicMix.
        FFMultiVideoBean ffMultiVideoBean = new FFMultiVideoBean();
        ffMultiVideoBean.videoList = new ArrayList<FFVideoBean>();
        for (int i = 0; i < bean.videos.size(); i++) {
            VideoBean videoBean = bean.videos.get(i);
            FFVideoBean ffVideoBean = new FFVideoBean();
            ffVideoBean.inputVideoFile = videoBean.videoFilePath;
            ffVideoBean.compressWidth = videoBean.scaleWidth;
            if (videoBean.speed != 1.0f) {
                ffVideoBean.speed = videoBean.speed;
            }

            if (bean.isCropVideo) {
                ffVideoBean.cropWidth = bean.cropWidth;
                ffVideoBean.cropHeight = bean.cropHeight;
                ffVideoBean.distanceX = videoBean.cropDistanceX;
                ffVideoBean.distanceY = videoBean.cropDistanceY;
                // When the clip is marked with a distance and its crop width is larger than the
                // target, distanceX is replaced by the centring offset: widths 1080 and 720 give
                // 180.
                if (videoBean.hasDistance) {
                    if (videoBean.cropWidth > bean.cropWidth) {
                        ffVideoBean.distanceX = (videoBean.cropWidth - bean.cropWidth) / 2;
                    }
                }
                ffVideoBean.hasDistance = videoBean.hasDistance;
            }

            // The duration is passed unconverted, whereas the single-video path divides it by 1000
            // first.
            ffVideoBean.duration = videoBean.videoDuration;
            ffMultiVideoBean.videoList.add(ffVideoBean);
        }

        ffMultiVideoBean.enble1080p = mSaveHd;
        // 构建图片叠加信息
        ffMultiVideoBean.addPic2VideoList = FFmpegParamsBuilder.buildOverlayPics(bean, mWatermark);
        // 处理音乐
        FFmpegParamsBuilder.applyMusicVolume(ffMultiVideoBean, bean);
        FFmpegTool.getInstance().executeMultiVideoCommand(ffMultiVideoBean, new ExportCallback());
    }

    /**
     * The contents are replaced in place because mShareAdapter was built around this list object.
     */
    public void updateShareList(List<ShareItem> shareItems) {
        if (mShareList == null) {
            mShareList = new ArrayList<>();
        }
        mShareList.clear();
        mShareList.addAll(shareItems);
        mShareAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to mCallbackManager, the same manager passed to
        // ShareUtils.shareToFacebook, so that share flow gets its result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.video_editor_saving_save_btn)
    public void onClickSaveBtn(View view) {
        switch (view.getId()) {
            case R.id.video_editor_saving_save_btn:
                RecordVideoActivity.launch(this, null);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wake lock is held only while the screen is resumed.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @OnClick(R.id.video_editor_saving_img)
    public void onClickSaveImage(View view) {
        // A preview opens only after the saved state has made the play frame visible and
        // mOutputPath holds a path. Each tap replaces the fragment in the preview frame.
        if (mPlayBtnFrame.getVisibility() != View.GONE && !TextUtils.isEmpty(mOutputPath)) {
            mPreviewRel.setVisibility(View.VISIBLE);
            mPreviewFragment = PreviewFragment.newInstance(mOutputPath);
            getSupportFragmentManager().beginTransaction().replace(R.id.video_editor_saving_previewFrame, mPreviewFragment).commit();
        }
    }

    @OnClick(R.id.video_editor_saving_previewRel_close_img)
    public void onClickCloseImage(View view) {
        // The fragment's video is released before the overlay is hidden.
        mPreviewFragment.releaseVideo();
        mPreviewRel.setVisibility(View.GONE);
    }

    private PreviewFragment mPreviewFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes an open preview and otherwise does nothing, so the
        // back key never leaves this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mPreviewRel.getVisibility() == View.VISIBLE) {
                    onClickCloseImage(mPreviewRel);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void setCloseVisible(boolean visible) {
        if (visible) {
            mCloseIMage.setVisibility(View.VISIBLE);
        } else {
            mCloseIMage.setVisibility(View.GONE);
        }

    }

    private ShareContract.Presenter mPresenter;


    @Override
    public void setPresenter(ShareContract.Presenter presenter) {
        // Called from the SharePresenter constructor. start loads the share targets,
        // which arrive through showShareList.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
        mPresenter.start();
    }

    @Override
    public void showShareList(List<ShareItem> shareItems) {
        updateShareList(shareItems);
    }

    /**
     * Each row shows the item's label text and icon. A click dispatches on the label resource of
     * the item at that position and sends the saved file.
     */
    private void initShareList() {
        mShareAdapter = new CommonAdapter<ShareItem>(this, R.layout.video_save_share_item, mShareList) {
            @Override
            protected void convert(ViewHolder holder, ShareItem shareItem, int pos) {
                holder.setText(R.id.video_detail_share_platform_txv, getString(shareItem.labelRes));
                holder.setImageResource(R.id.video_detail_share_platform_img, shareItem.iconRes);

            }
        };
        mShareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {

                final ShareItem share = new ShareItem();
                // mOutputPath is still "" until the export finishes.
                share.url = mOutputPath;

                // Labels with no matching case are ignored, and the common_youtube case only
                // records an event.
                switch (mShareList.get(pos).labelRes) {

                    case R.string.common_instagram:
                        ShareUtils.shareVideo(VideoSaveActivity.this, "com.instagram.android", share);
                        EventTracker.trackEvent("点击行为", "Instagram分享");
                        break;
                    case R.string.common_messenger:
                        ShareUtils.shareVideoToMessenger(VideoSaveActivity.this, share);
                        EventTracker.trackEvent("点击行为", "messenger分享");
                        break;
                    case R.string.common_facebook:
                        ShareUtils.shareToFacebook(VideoSaveActivity.this, mCallbackManager, share);
                        break;
                    case R.string.common_line:
                        // This case shares app text, not the video in share.
                        ShareUtils.shareAppText(VideoSaveActivity.this, "jp.naver.line.android");
                        EventTracker.trackEvent("点击行为", "Line分享");
                        break;
                    case R.string.common_youtube:
                        EventTracker.trackEvent("点击行为", "YouTube分享");
                        break;
                    case R.string.common_twitter:
                        ShareUtils.shareToTwitter(VideoSaveActivity.this, share);
                        break;
                    case R.string.common_whatsapp:
                        ShareUtils.shareVideo(VideoSaveActivity.this, "com.whatsapp", share);
                        EventTracker.trackEvent("点击行为", "WhatsApp分享");
                        break;
                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });

    }


}
