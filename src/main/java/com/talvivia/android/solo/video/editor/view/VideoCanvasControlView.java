/*
 * Canvas shape panel with three shape buttons plus cancel and save. Each accepted shape click
 * highlights its icon and immediately previews the shape through applyShape on the hosting
 * VideoEditorActivity, so the view's context must be that activity. Cancel re-applies the shape
 * stored in videoBean, while save writes the chosen shape into it. Both then clear videoBean and
 * notify the VolumeControlListener, which must be set before any click.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.util.EventTracker;

public class VideoCanvasControlView extends FrameLayout implements View.OnClickListener {

    @Nullable
    private VolumeControlListener controlListener;

    @Nullable
    private ImageView facebookImage;
    @Nullable
    private ImageView youtubeImage;
    @Nullable
    private ImageView nineImage;

    /**
     * Shape chosen in this panel: 1, 2 or 3 depending on the button, and 0 until one is clicked.
     */
    private int videoShape;
    private int lastShape = -1;
    private boolean shapeLocked;

    /**
     * Shape to restore on cancel, and target for the chosen shape on save; both buttons clear it
     * afterward.
     */
    @Nullable
    private VideoEditorBean videoBean;

    public VideoCanvasControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCanvasControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoCanvasControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_canvas_control_layout, this);
        facebookImage = (ImageView) findViewById(R.id.editor_canvas_facebook_img);
        youtubeImage = (ImageView) findViewById(R.id.editor_canvas_youtube_img);
        nineImage = (ImageView) findViewById(R.id.editor_canvas_nine_img);

        facebookImage.setOnClickListener(this);
        youtubeImage.setOnClickListener(this);
        nineImage.setOnClickListener(this);

        findViewById(R.id.editor_canvas_cancel_btn).setOnClickListener(this);
        findViewById(R.id.editor_canvas_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Preconditions.checkNotNull(controlListener);
        switch (view.getId()) {
            case R.id.editor_canvas_facebook_img:
            {
                // This button has no shapeLocked or lastShape gate, so it always highlights,
                // previews shape 1 and logs.
                videoShape = 1;
                facebookImage.setImageResource(R.mipmap.video_edit_canvas_one_active);
                youtubeImage.setImageResource(R.mipmap.video_edit_canvas_youtube_normal);
                nineImage.setImageResource(R.mipmap.video_edit_canvas_nine_normal);
                ((VideoEditorActivity) getContext()).applyShape(videoShape);
                EventTracker.trackEvent("形状选择", "Facebook");
            }
            break;
            case R.id.editor_canvas_youtube_img:
            {
                // This event is logged before the gate, so it is recorded even when the change is
                // skipped.
                EventTracker.trackEvent("形状选择", "YouTube");
                if (shapeLocked || lastShape != 2) {
                    facebookImage.setImageResource(R.mipmap.video_edit_canvas_one_normal);
                    youtubeImage.setImageResource(R.mipmap.video_edit_canvas_youtube_active);
                    nineImage.setImageResource(R.mipmap.video_edit_canvas_nine_normal);
                    videoShape = 2;
                    ((VideoEditorActivity) getContext()).applyShape(videoShape);
                    EventTracker.trackEvent("形状选择", "YouTube");
                }
            }
            break;
            case R.id.editor_canvas_nine_img:
            {
                EventTracker.trackEvent("形状选择", "9:16");
                if (shapeLocked || lastShape != 2) {
                    facebookImage.setImageResource(R.mipmap.video_edit_canvas_one_normal);
                    youtubeImage.setImageResource(R.mipmap.video_edit_canvas_youtube_normal);
                    nineImage.setImageResource(R.mipmap.video_edit_canvas_nine_active);
                    videoShape = 3;
                    ((VideoEditorActivity) getContext()).applyShape(videoShape);
                    EventTracker.trackEvent("形状选择", "9:16");
                }
            }
            break;
            case R.id.editor_canvas_cancel_btn:
            {
                // Re-applying the stored shape undoes the preview shown by the shape buttons.
                if (videoBean != null) {
                    ((VideoEditorActivity) getContext()).applyShape(videoBean.videoShape);
                }
                videoBean = null;
                controlListener.onClick(R.id.editor_canvas_cancel_btn);
            }
            break;
            case R.id.editor_canvas_save_btn:
            {
                // The preview already shows videoShape; this only commits it to the bean.
                if (videoBean != null) {
                    videoBean.videoShape = videoShape;
                }
                videoBean = null;
                controlListener.onClick(R.id.editor_canvas_save_btn);
            }
            break;
        }
    }

    /**
     * Must be called before any click on this panel; the listener receives only the cancel and
     * save ids.
     */
    public void setOnControlViewListener(@NonNull VolumeControlListener listener) {
        this.controlListener = listener;
    }
}
