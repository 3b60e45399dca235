/*
 * Connects RecordVideoActivity to its inflated layout. The constructor looks up each view by id
 * under source, casts it into the activity's matching field, and, for clickable views, attaches a
 * listener that forwards to one no-argument activity method. Every view that gets a listener is
 * also kept in a private field here, so unbind can detach it later. unbind undoes all of this
 * once: it nulls each activity field set here, removes each listener, and throws if called again.
 */
package com.talvivia.android.solo.video.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.main.view.RecordPartView;
import com.talvivia.android.solo.video.view.CircleProgressBar;
import com.talvivia.android.solo.video.view.SoloCameraGLSurfaceView;
import com.talvivia.android.solo.video.widget.RecordConfigurationView;

/**
 * Implements Butter Knife's Unbinder, so the owner releases every binding with a single unbind
 * call; until then the binder holds both the activity and every clickable view.
 */
public class RecordVideoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind sets this to null and treats that null as
     * the mark that bindings are already cleared.
     */
    private RecordVideoActivity target;
    /**
     * Each of these View fields keeps a view that was given a click listener, so unbind can call
     * setOnClickListener(null) on it; views bound only to an activity field, such as the focus
     * image, are not kept here.
     */
    private View surfaceView;
    private View settingsView;
    private View filterView;
    private View directionView;
    private View addVideoView;
    private View recordView;
    private View recordOverView;
    private View deleteVideoView;
    private View skipView;
    private View configurationRootView;
    private View timeNoSelectRootView;
    private View cancelView;
    private View shotsNoSelectRootView;
    private View canvas169View;
    private View canvas916View;
    private View canvasSquareView;
    private View time10View;
    private View time15View;
    private View time20View;
    private View time30View;
    private View time60View;
    private View shots1View;
    private View shots2View;
    private View shots3View;
    /**
     * The layout root is bound only for its touchRootView click and never assigned to an activity
     * field, so this reference is the only thing unbind has to clear for it.
     */
    private View rootView;

    /**
     * Lookups run in the order written. The first id missing from source, or holding a view of
     * another type, throws IllegalStateException with the description string, which stops binding
     * midway: fields from earlier lines stay set and later ones are left untouched.
     */
    @UiThread
    public RecordVideoActivity_ViewBinding(final RecordVideoActivity target, View source) {
        this.target = target;

        // One local is reused for every view that needs both a field and a listener: it is found
        // untyped, cast into the activity field, stored in the binder's own field, and then given
        // its listener.
        View view;
        // The description names both the field and the method, so an error for a missing id
        // reports every member that depended on it.
        view = Utils.findRequiredView(source, R.id.recordvideo_textureview, "field 'mSoloSurfaceView' and method 'clickTextureview'");
        // castView checks the runtime type against SoloCameraGLSurfaceView, so a layout with
        // another widget under this id fails here, at bind time, rather than later in the
        // activity.
        target.mSoloSurfaceView = Utils.castView(view, R.id.recordvideo_textureview, "field 'mSoloSurfaceView'", SoloCameraGLSurfaceView.class);
        surfaceView = view;
        // DebouncingOnClickListener shares one enabled flag across all views that use it. It turns
        // the flag off on a click and posts a task that turns it back on, so any click on any of
        // these views that lands before that task runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This calls through the captured constructor parameter, not this.target, so
                // nulling this.target in unbind does not stop it; only removing the listener there
                // cuts the link to the activity.
                target.clickTextureview();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step; views bound this way
        // get no listener, so none of them is stored in the binder.
        target.mCameraFocusImage = Utils.findRequiredViewAsType(source, R.id.recordvideo_camera_focus_image, "field 'mCameraFocusImage'", ImageView.class);
        target.mCameraFocusRel = Utils.findRequiredViewAsType(source, R.id.recordvideo_camera_focus_rel, "field 'mCameraFocusRel'", RelativeLayout.class);
        // Only the reference is bound here; no adapter or layout manager is set on this
        // RecyclerView by this class.
        target.mRecordVideoFilterRv = Utils.findRequiredViewAsType(source, R.id.record_video_filter_rv, "field 'mRecordVideoFilterRv'", RecyclerView.class);
        target.mRecordVideoFilterTopRl = Utils.findRequiredViewAsType(source, R.id.record_video_filter_top_rl, "field 'mRecordVideoFilterTopRl'", RelativeLayout.class);
        target.mRecordingCompletedLl = Utils.findRequiredViewAsType(source, R.id.recording_completed_ll, "field 'mRecordingCompletedLl'", LinearLayout.class);
        target.mRecordingCompletedLlBg = Utils.findRequiredViewAsType(source, R.id.recording_completed_ll_bg, "field 'mRecordingCompletedLlBg'", FrameLayout.class);
        target.mRecordVideoFilterTitle = Utils.findRequiredViewAsType(source, R.id.record_video_filter_title, "field 'mRecordVideoFilterTitle'", TextView.class);
        target.mRecordVideoFilterContent = Utils.findRequiredViewAsType(source, R.id.record_video_filter_content, "field 'mRecordVideoFilterContent'", TextView.class);
        target.mRecordVideoFilterInfoLl = Utils.findRequiredViewAsType(source, R.id.record_video_filter_info_ll, "field 'mRecordVideoFilterInfoLl'", LinearLayout.class);
        // Same four steps as the surface view: find, cast to ImageView, keep in settingsView, and
        // route clicks to clickSettings.
        view = Utils.findRequiredView(source, R.id.record_video_setting_iv, "field 'mRecordVideoSettingIv' and method 'clickSettings'");
        target.mRecordVideoSettingIv = Utils.castView(view, R.id.record_video_setting_iv, "field 'mRecordVideoSettingIv'", ImageView.class);
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSettings();
            }
        });
        // 设置按钮

        view = Utils.findRequiredView(source, R.id.record_video_filter_iv, "field 'mRecordVideoFilterIv' and method 'showFilterRecyclerView'");
        // Handlers such as showFilterRecyclerView may use any field assigned in this constructor,
        // including ones bound further down, as long as the constructor runs on the UI thread as
        // @UiThread asks, because clicks are dispatched there only after it returns.
        target.mRecordVideoFilterIv = Utils.castView(view, R.id.record_video_filter_iv, "field 'mRecordVideoFilterIv'", ImageView.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFilterRecyclerView();
            }
        });
        // 添加滤镜效果





        view = Utils.findRequiredView(source, R.id.record_video_direction_iv, "field 'mRecordVideoDirectionIv' and method 'changeVideoDirection'");
        // changeVideoDirection receives no argument, so any current direction it switches between
        // has to be kept by the activity, not by this binding.
        target.mRecordVideoDirectionIv = Utils.castView(view, R.id.record_video_direction_iv, "field 'mRecordVideoDirectionIv'", ImageView.class);
        directionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeVideoDirection();
            }
        });
        target.mRecordVideoTopRl = Utils.findRequiredViewAsType(source, R.id.record_video_top_rl, "field 'mRecordVideoTopRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.record_add_video_iv, "field 'mRecordAddVideoIv' and method 'addVideo'");
        target.mRecordAddVideoIv = Utils.castView(view, R.id.record_add_video_iv, "field 'mRecordAddVideoIv'", ImageView.class);
        addVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addVideo();
            }
        });
        // 添加视频

        view = Utils.findRequiredView(source, R.id.record_video_record_iv, "field 'mRecordVideoRecordIv' and method 'touchRecord'");
        // Because this is a click listener, touchRecord runs when a tap completes, not when the
        // finger first goes down, and it is subject to the shared debounce like every other button
        // here.
        target.mRecordVideoRecordIv = Utils.castView(view, R.id.record_video_record_iv, "field 'mRecordVideoRecordIv'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchRecord();
            }
        });
        // The progress bar is bound for display only and gets no listener, so unbind just nulls
        // its field.
        target.mRecordvideoCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.recordvideo_CircleProgressBar, "field 'mRecordvideoCircleProgressBar'", CircleProgressBar.class);
        // The finish, delete and skip actions each sit on their own view with their own handler;
        // since the debounce flag is shared, a tap on one right after a tap on another can be
        // dropped.
        view = Utils.findRequiredView(source, R.id.record_video_record_over_iv, "field 'mRecordVideoRecordOverIv' and method 'touchOver'");
        target.mRecordVideoRecordOverIv = Utils.castView(view, R.id.record_video_record_over_iv, "field 'mRecordVideoRecordOverIv'", ImageView.class);
        recordOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchOver();
            }
        });
        // touchDelete takes no argument, so the choice of what to delete is made inside the
        // activity, not by this binding.
        view = Utils.findRequiredView(source, R.id.record_delete_video_iv, "field 'mRecordDeleteVideoIv' and method 'touchDelete'");
        target.mRecordDeleteVideoIv = Utils.castView(view, R.id.record_delete_video_iv, "field 'mRecordDeleteVideoIv'", ImageView.class);
        deleteVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchDelete();
            }
        });
        target.mRecordVideoBottomRl = Utils.findRequiredViewAsType(source, R.id.record_video_bottom_rl, "field 'mRecordVideoBottomRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.record_video_skip_tv, "field 'mRecordVideoSkipTv' and method 'touchSkip'");
        target.mRecordVideoSkipTv = Utils.castView(view, R.id.record_video_skip_tv, "field 'mRecordVideoSkipTv'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchSkip();
            }
        });
        // The configuration text view and the root view around it are bound separately: the inner
        // RecordConfigurationView gets no listener, while clicks anywhere on
        // record_video_configuration_rootview call changleConfiguration.
        target.mRecordVideoConfigurationTv = Utils.findRequiredViewAsType(source, R.id.record_video_configuration_tv, "field 'mRecordVideoConfigurationTv'", RecordConfigurationView.class);
        view = Utils.findRequiredView(source, R.id.record_video_configuration_rootview, "field 'mRecordVideoConfigurationRootview' and method 'changleConfiguration'");
        target.mRecordVideoConfigurationRootview = Utils.castView(view, R.id.record_video_configuration_rootview, "field 'mRecordVideoConfigurationRootview'", RelativeLayout.class);
        configurationRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changleConfiguration();
            }
        });
        target.mTimeShow = Utils.findRequiredViewAsType(source, R.id.time_show, "field 'mTimeShow'", TextView.class);
        // The time and shots pickers each have a not-selected root that takes clicks and a
        // selected root bound only as a field; only the not-selected root gets a listener.
        view = Utils.findRequiredView(source, R.id.time_no_select_rootview, "field 'mTimeNoSelectRootview' and method 'onMTimeNoSelectRootviewClicked'");
        target.mTimeNoSelectRootview = Utils.castView(view, R.id.time_no_select_rootview, "field 'mTimeNoSelectRootview'", RelativeLayout.class);
        timeNoSelectRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTimeNoSelectRootviewClicked();
            }
        });
        target.mTimeSelectRootview = Utils.findRequiredViewAsType(source, R.id.time_select_rootview, "field 'mTimeSelectRootview'", RelativeLayout.class);
        target.mRecordVideoConfigurationDurationRl = Utils.findRequiredViewAsType(source, R.id.record_video_configuration_duration_rl, "field 'mRecordVideoConfigurationDurationRl'", RelativeLayout.class);
        target.mShotsShow = Utils.findRequiredViewAsType(source, R.id.shots_show, "field 'mShotsShow'", TextView.class);
        target.mShotsTitle = Utils.findRequiredViewAsType(source, R.id.shots_title, "field 'mShotsTitle'", TextView.class);
        target.mTimeTitle = Utils.findRequiredViewAsType(source, R.id.time_title, "field 'mTimeTitle'", TextView.class);
        // The cancel text is found by the id cancel_text, but its field is mCancelTextview; the
        // description string uses the field name, so an error message names mCancelTextview and
        // touchCancel.
        view = Utils.findRequiredView(source, R.id.cancel_text, "field 'mCancelTextview' and method 'touchCancel'");
        target.mCancelTextview = Utils.castView(view, R.id.cancel_text, "field 'mCancelTextview'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.shots_no_select_rootview, "field 'mShotsNoSelectRootview' and method 'onMShotsNoSelectRootviewClicked'");
        target.mShotsNoSelectRootview = Utils.castView(view, R.id.shots_no_select_rootview, "field 'mShotsNoSelectRootview'", RelativeLayout.class);
        shotsNoSelectRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMShotsNoSelectRootviewClicked();
            }
        });
        // This selected root is cast to ConstraintLayout, while the matching time root is a
        // RelativeLayout; changing either container in the layout means changing the field type to
        // match, or castView throws.
        target.mShotsSelectRootview = Utils.findRequiredViewAsType(source, R.id.shots_select_rootview, "field 'mShotsSelectRootview'", ConstraintLayout.class);
        target.mRecordVideoConfigurationShotsRl = Utils.findRequiredViewAsType(source, R.id.record_video_configuration_shots_rl, "field 'mRecordVideoConfigurationShotsRl'", RelativeLayout.class);
        // The 16:9, 9:16 and square canvas options each get their own handler instead of one
        // shared handler with a value. Adding an option means a new id, an activity field, a
        // binder View field, a listener block here and two lines in unbind.
        view = Utils.findRequiredView(source, R.id.record_video_configuration_canvas_16_9, "field 'mRecordVideoConfigurationCanvas169' and method 'onMRecordVideoConfigurationCanvas169Clicked'");
        target.mRecordVideoConfigurationCanvas169 = Utils.castView(view, R.id.record_video_configuration_canvas_16_9, "field 'mRecordVideoConfigurationCanvas169'", ImageView.class);
        canvas169View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMRecordVideoConfigurationCanvas169Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_video_configuration_canvas_9_16, "field 'mRecordVideoConfigurationCanvas916' and method 'onMRecordVideoConfigurationCanvas916Clicked'");
        target.mRecordVideoConfigurationCanvas916 = Utils.castView(view, R.id.record_video_configuration_canvas_9_16, "field 'mRecordVideoConfigurationCanvas916'", ImageView.class);
        canvas916View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMRecordVideoConfigurationCanvas916Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_video_configuration_canvas_square, "field 'mRecordVideoConfigurationCanvasSquare' and method 'onMRecordVideoConfigurationCanvasSquareClicked'");
        target.mRecordVideoConfigurationCanvasSquare = Utils.castView(view, R.id.record_video_configuration_canvas_square, "field 'mRecordVideoConfigurationCanvasSquare'", ImageView.class);
        canvasSquareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMRecordVideoConfigurationCanvasSquareClicked();
            }
        });
        target.mRecordVideoConfigurationInfolist = Utils.findRequiredViewAsType(source, R.id.record_video_configuration_infolist, "field 'mRecordVideoConfigurationInfolist'", LinearLayout.class);
        // The five duration choices, time_10 through time_60, follow the same pattern: each
        // TextView is both an activity field and a click source calling its own changleVideotime
        // method.
        view = Utils.findRequiredView(source, R.id.time_10, "field 'mTime10' and method 'changleVideotime10'");
        target.mTime10 = Utils.castView(view, R.id.time_10, "field 'mTime10'", TextView.class);
        time10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changleVideotime10();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_15, "field 'mTime15' and method 'changleVideotime15'");
        target.mTime15 = Utils.castView(view, R.id.time_15, "field 'mTime15'", TextView.class);
        time15View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changleVideotime15();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_20, "field 'mTime20' and method 'changleVideotime20'");
        target.mTime20 = Utils.castView(view, R.id.time_20, "field 'mTime20'", TextView.class);
        time20View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changleVideotime20();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_30, "field 'mTime30' and method 'changleVideotime30'");
        target.mTime30 = Utils.castView(view, R.id.time_30, "field 'mTime30'", TextView.class);
        time30View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changleVideotime30();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_60, "field 'mTime60' and method 'changleVideotime60'");
        target.mTime60 = Utils.castView(view, R.id.time_60, "field 'mTime60'", TextView.class);
        time60View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changleVideotime60();
            }
        });
        // The three shot-count choices work the same way, each with its own onMShots handler and
        // its own binder field.
        view = Utils.findRequiredView(source, R.id.shots_1, "field 'mShots1' and method 'onMShots1Clicked'");
        target.mShots1 = Utils.castView(view, R.id.shots_1, "field 'mShots1'", TextView.class);
        shots1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMShots1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.shots_2, "field 'mShots2' and method 'onMShots2Clicked'");
        target.mShots2 = Utils.castView(view, R.id.shots_2, "field 'mShots2'", TextView.class);
        shots2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMShots2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.shots_3, "field 'mShots3' and method 'onMShots3Clicked'");
        target.mShots3 = Utils.castView(view, R.id.shots_3, "field 'mShots3'", TextView.class);
        shots3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMShots3Clicked();
            }
        });
        // mRecordPartView is the last field bound; handlers wired above can still use it, because
        // no click is handled until this constructor has finished.
        target.mRecordPartView = Utils.findRequiredViewAsType(source, R.id.record_video_part_view, "field 'mRecordPartView'", RecordPartView.class);
        // record_rootview has no activity field, so the description names only the method;
        // castView is skipped and the view stays typed as View.
        view = Utils.findRequiredView(source, R.id.record_rootview, "method 'touchRootView'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchRootView();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecordVideoActivity target = this.target;
        // A second call throws instead of returning quietly, because this.target is already null
        // after the first; callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else, so if a later step throws, the binder still counts as
        // unbound and a retry fails at the check above.
        this.target = null;

        // Each field the constructor assigned is set back to null, so the views can be collected
        // even if the activity object is kept; activity code that reads these fields after unbind
        // gets null.
        target.mSoloSurfaceView = null;
        target.mCameraFocusImage = null;
        target.mCameraFocusRel = null;
        target.mRecordVideoFilterRv = null;
        target.mRecordVideoFilterTopRl = null;
        target.mRecordingCompletedLl = null;
        target.mRecordingCompletedLlBg = null;
        target.mRecordVideoFilterTitle = null;
        target.mRecordVideoFilterContent = null;
        target.mRecordVideoFilterInfoLl = null;
        target.mRecordVideoSettingIv = null;
        target.mRecordVideoFilterIv = null;
        target.mRecordVideoDirectionIv = null;
        target.mRecordVideoTopRl = null;
        target.mRecordAddVideoIv = null;
        target.mRecordVideoRecordIv = null;
        target.mRecordvideoCircleProgressBar = null;
        target.mRecordVideoRecordOverIv = null;
        target.mRecordDeleteVideoIv = null;
        target.mRecordVideoBottomRl = null;
        target.mRecordVideoSkipTv = null;
        target.mRecordVideoConfigurationTv = null;
        target.mRecordVideoConfigurationRootview = null;
        target.mTimeShow = null;
        target.mTimeNoSelectRootview = null;
        target.mTimeSelectRootview = null;
        target.mRecordVideoConfigurationDurationRl = null;
        target.mShotsShow = null;
        target.mShotsTitle = null;
        target.mTimeTitle = null;
        target.mCancelTextview = null;
        target.mShotsNoSelectRootview = null;
        target.mShotsSelectRootview = null;
        target.mRecordVideoConfigurationShotsRl = null;
        target.mRecordVideoConfigurationCanvas169 = null;
        target.mRecordVideoConfigurationCanvas916 = null;
        target.mRecordVideoConfigurationCanvasSquare = null;
        target.mRecordVideoConfigurationInfolist = null;
        target.mTime10 = null;
        target.mTime15 = null;
        target.mTime20 = null;
        target.mTime30 = null;
        target.mTime60 = null;
        target.mShots1 = null;
        target.mShots2 = null;
        target.mShots3 = null;
        target.mRecordPartView = null;

        // Removing each listener drops the DebouncingOnClickListener that captured the activity,
        // so a view still referenced elsewhere neither keeps the activity reachable nor calls into
        // it after unbind.
        surfaceView.setOnClickListener(null);
        surfaceView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        filterView.setOnClickListener(null);
        filterView = null;
        directionView.setOnClickListener(null);
        directionView = null;
        addVideoView.setOnClickListener(null);
        addVideoView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        recordOverView.setOnClickListener(null);
        recordOverView = null;
        deleteVideoView.setOnClickListener(null);
        deleteVideoView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        configurationRootView.setOnClickListener(null);
        configurationRootView = null;
        timeNoSelectRootView.setOnClickListener(null);
        timeNoSelectRootView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        shotsNoSelectRootView.setOnClickListener(null);
        shotsNoSelectRootView = null;
        canvas169View.setOnClickListener(null);
        canvas169View = null;
        canvas916View.setOnClickListener(null);
        canvas916View = null;
        canvasSquareView.setOnClickListener(null);
        canvasSquareView = null;
        time10View.setOnClickListener(null);
        time10View = null;
        time15View.setOnClickListener(null);
        time15View = null;
        time20View.setOnClickListener(null);
        time20View = null;
        time30View.setOnClickListener(null);
        time30View = null;
        time60View.setOnClickListener(null);
        time60View = null;
        shots1View.setOnClickListener(null);
        shots1View = null;
        shots2View.setOnClickListener(null);
        shots2View = null;
        shots3View.setOnClickListener(null);
        shots3View = null;
        // rootView's listener is cleared too, even though the activity has no field for it,
        // because that listener also captured the activity.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
