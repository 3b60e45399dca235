/*
 * Binds VideoSaveActivity's view fields and three click handlers from the inflated layout, and
 * undoes this in unbind. Each lookup is a required one, so a missing id stops binding with an
 * error that quotes the description string. The cover, close and save views are kept in fields so
 * unbind can remove their listeners after clearing every bound activity field.
 */
package com.talvivia.android.solo.video.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.widget.RectangleProgressView;

public class VideoSaveActivity_ViewBinding implements Unbinder {

    private VideoSaveActivity target;

    /**
     * Kept only so that unbind can detach the cover's click listener.
     */
    private View coverClickView;

    private View closeClickView;

    private View saveClickView;


    @UiThread
    public VideoSaveActivity_ViewBinding(VideoSaveActivity target, View source) {

        this.target = target;

        target.mPlayBtnFrame = Utils.findRequiredViewAsType(source, R.id.video_editor_saving_play_frame, "field 'mPlayBtnFrame'", FrameLayout.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.video_editor_saving_progressbar, "field 'mProgressView'", RectangleProgressView.class);

        // One lookup serves both the mCoverImageView field and the onClickSaveImage handler, so
        // the description names both.
        View coverView = Utils.findRequiredView(source, R.id.video_editor_saving_img, "field 'mCoverImageView' and method 'onClickSaveImage'");
        target.mCoverImageView = Utils.castView(coverView, R.id.video_editor_saving_img, "field 'mCoverImageView'", ImageView.class);
        coverClickView = coverView;
        // Each handler goes through a DebouncingOnClickListener, which filters rapid repeated
        // clicks before calling doClick.
        coverView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickSaveImage(p0);
            }
        });

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.video_editor_saving_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mSavedLayout = Utils.findRequiredView(source, R.id.video_editor_saved_layout, "field 'mSavedLayout'");
        target.mSavingView = Utils.findRequiredViewAsType(source, R.id.video_editor_saving_txv, "field 'mSavingView'", TextView.class);
        target.mPreviewRel = Utils.findRequiredViewAsType(source, R.id.video_editor_saving_previewRel, "field 'mPreviewRel'", RelativeLayout.class);

        View closeView = Utils.findRequiredView(source, R.id.video_editor_saving_previewRel_close_img, "field 'mCloseIMage' and method 'onClickCloseImage'");
        target.mCloseIMage = Utils.castView(closeView, R.id.video_editor_saving_previewRel_close_img, "field 'mCloseIMage'", ImageView.class);
        closeClickView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickCloseImage(p0);
            }
        });

        // The save button has no field in the activity; it is looked up only to attach
        // onClickSaveBtn.
        View saveBtnView = Utils.findRequiredView(source, R.id.video_editor_saving_save_btn, "method 'onClickSaveBtn'");
        saveClickView = saveBtnView;
        saveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickSaveBtn(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        VideoSaveActivity target = this.target;
        // A second call finds target already null and throws, so unbind may run only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first, so any later call fails the check above.
        this.target = null;
        target.mPlayBtnFrame = null;
        target.mProgressView = null;
        target.mCoverImageView = null;
        target.mRecyclerview = null;
        target.mSavedLayout = null;
        target.mSavingView = null;
        target.mPreviewRel = null;
        target.mCloseIMage = null;

        // Listeners are removed so the views no longer call back into the activity.
        coverClickView.setOnClickListener(null);
        coverClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
    }
}
