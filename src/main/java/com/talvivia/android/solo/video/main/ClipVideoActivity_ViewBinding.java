/*
 * Binds ClipVideoActivity to its layout. The constructor looks up each required view in source by
 * id, casts it to the field's type and assigns it. It also wires the surface view, play button and
 * back image to clickSurfaceView, clickPlayBtn and clickBack through debouncing click listeners,
 * and keeps those three views so unbind can detach their listeners. unbind clears the target
 * reference and every bound field, and a second call throws IllegalStateException.
 */
package com.talvivia.android.solo.video.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.editor.view.VideoClipControlView;
import com.talvivia.android.solo.video.editor.view.VideoShapeTouchView;
import com.talvivia.android.solo.video.view.SoloGLSurfaceView;
import com.wnafee.vector.MorphButton;

public class ClipVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value here to detect a repeated
     * call.
     */
    private ClipVideoActivity target;

    /**
     * Views that received click listeners, kept only so unbind can remove them.
     */
    private View surfaceClickView;
    private View backClickView;
    private View playBtnClickView;

    @UiThread
    public ClipVideoActivity_ViewBinding(final ClipVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.video_editor_videoview, "field 'mSoloGLSufaceView' and method 'clickSurfaceView'");
        // The same found view serves as both the field and the click target, so the listener is
        // set on it after the cast.
        target.mSoloGLSufaceView = Utils.castView(view, R.id.video_editor_videoview, "field 'mSoloGLSufaceView'", SoloGLSurfaceView.class);
        surfaceClickView = view;
        // DebouncingOnClickListener calls doClick and filters rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSurfaceView();
            }
        });
        // findRequiredViewAsType finds and casts in one step; it is used for fields that have no
        // click method.
        target.mClipControlView = Utils.findRequiredViewAsType(source, R.id.video_editor_clip_control_view, "field 'mClipControlView'", VideoClipControlView.class);
        view = Utils.findRequiredView(source, R.id.video_editor_play_btn, "field 'mPlayBtn' and method 'clickPlayBtn'");
        target.mPlayBtn = Utils.castView(view, R.id.video_editor_play_btn, "field 'mPlayBtn'", MorphButton.class);
        playBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPlayBtn();
            }
        });
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.video_editor_timeText, "field 'mTimeText'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_editor_progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_control_layout, "field 'mPlayControlLayout'", RelativeLayout.class);
        target.mShapeTouchLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_shape_container, "field 'mShapeTouchLayout'", VideoShapeTouchView.class);
        target.mShapeCoverRel = Utils.findRequiredViewAsType(source, R.id.video_editor_shape_coverRel, "field 'mShapeCoverRel'", RelativeLayout.class);
        // The four cover views are plain View fields, so no cast is needed.
        target.mTopCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_topCoverView, "field 'mTopCoverView'");
        target.mBottomCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_bottomCoverView, "field 'mBottomCoverView'");
        target.mLeftCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_leftCoverView, "field 'mLeftCoverView'");
        target.mRightCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_rightCoverView, "field 'mRightCoverView'");
        target.mProgressRel = Utils.findRequiredViewAsType(source, R.id.video_editor_progressRel, "field 'mProgressRel'", RelativeLayout.class);
        // The back image has only a click method and no field.
        view = Utils.findRequiredView(source, R.id.video_editor_back_img, "method 'clickBack'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ClipVideoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, and then each field is set to null so the activity no
        // longer holds the views.
        this.target = null;
        target.mSoloGLSufaceView = null;
        target.mClipControlView = null;
        target.mPlayBtn = null;
        target.mTimeText = null;
        target.mProgressBar = null;
        target.mPlayControlLayout = null;
        target.mShapeTouchLayout = null;
        target.mShapeCoverRel = null;
        target.mTopCoverView = null;
        target.mBottomCoverView = null;
        target.mLeftCoverView = null;
        target.mRightCoverView = null;
        target.mProgressRel = null;

        // Listeners are detached before the references are dropped. This relies on the constructor
        // having stored all three views.
        surfaceClickView.setOnClickListener(null);
        surfaceClickView = null;
        playBtnClickView.setOnClickListener(null);
        playBtnClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;

    }
}
