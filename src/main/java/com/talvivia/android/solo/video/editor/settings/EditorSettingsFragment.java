/*
 * Shows thumbnails for up to three recorded clips, marks the selected one, and forwards clip,
 * retake, reverse, speed and delete actions to the host VideoEditorActivity. Its state is a
 * VideoEditorBean read from the arguments in initViews: videos holds the clips and videosIndex the
 * selected one. Tapping a thumbnail sets videosIndex; selectVideo then moves the marker, restyles
 * the reverse button from that clip's isReverse flag and asks the activity to sync its position.
 * updateViews redraws everything from the bean after the clip list changes.
 */
package com.talvivia.android.solo.video.editor.settings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.ImageLoader;

import java.util.ArrayList;

public class EditorSettingsFragment extends BaseFragment {
    @BindView(R.id.video0_image)
    ImageView video0_image;
    @BindView(R.id.video1_image)
    ImageView video1_image;
    @BindView(R.id.video2_image)
    ImageView video2_image;
    @BindView(R.id.video0_linear)
    LinearLayout video0_linear;
    @BindView(R.id.video1_linear)
    LinearLayout video1_linear;
    @BindView(R.id.video2_linear)
    LinearLayout video2_linear;
    @BindView(R.id.video0_image_select)
    View video0_image_select;
    @BindView(R.id.video1_image_select)
    View video1_image_select;
    @BindView(R.id.video2_image_select)
    View video2_image_select;
    @BindView(R.id.video_add_linear)
    LinearLayout mVideoAddLinear;
    @BindView(R.id.editor_settings_reverse_txv)
    TextView mEditorSettingsReverseTxv;
    @BindView(R.id.editor_settings_delete_txv)
    TextView mEditorSettingsDeleteTxv;
    /**
     * Set in initViews and cleared in onDestroy, so the public update methods work only between
     * the two.
     */
    private VideoEditorBean mEditorBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_settings;
    }

    /**
     * position must be 0 to 2 and below videos.size(). For example, position 1 shows marker 1,
     * hides markers 0 and 2, then reads videos.get(1).isReverse. A position at or past
     * videos.size() throws from videos.get after the markers are changed.
     */
    public void selectVideo(int position) {
        View[] selectViews = new View[]{
                video0_image_select, video1_image_select, video2_image_select
        };
        for (int i = 0; i < selectViews.length; i++) {
            if (i == position) {
                selectViews[i].setVisibility(View.VISIBLE);
            } else {
                selectViews[i].setVisibility(View.GONE);
            }
        }
        updateReverseButton(mEditorBean.videos.get(position).isReverse);

        ((VideoEditorActivity) getActivity()).syncCurrentPosition();
    }

    public void showVideoImage(int position, String imagePath) {
        LinearLayout[] linears = new LinearLayout[]{
                video0_linear, video1_linear, video2_linear
        };
        linears[position].setVisibility(View.VISIBLE);

        ImageView[] imageViews = new ImageView[]{
                video0_image, video1_image, video2_image
        };
        ImageLoader.getInstance().load(getContext(), "file://" + imagePath, imageViews[position]);
    }

    @Override
    protected void initViews(View view) {
        // Delete is offered only when there is more than one clip, so the last clip cannot be
        // removed from here.
        mEditorBean = (VideoEditorBean) arguments.getSerializable("EDITOR_SETTINGS_FRAGMENT_DATA");
        setDeleteVisible(mEditorBean.videos.size() > 1);
    }

    public void showVideoImages(ArrayList<String> imagePaths) {
        // A null or empty list returns early and leaves every slot as it was.
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        }
        ImageView[] imageViews = new ImageView[]{
                video0_image, video1_image, video2_image
        };
        LinearLayout[] linears = new LinearLayout[]{
                video0_linear, video1_linear, video2_linear
        };
        // Slot i is shown and loaded when a path exists for it and hidden otherwise. With two
        // paths, slots 0 and 1 show and slot 2 is hidden; paths past the third are ignored.
        for (int i = 0; i < linears.length; i++) {
            if (i < imagePaths.size()) {
                linears[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(getContext(), "file://" + imagePaths.get(i), imageViews[i]);
            } else {
                linears[i].setVisibility(View.GONE);
            }
        }
    }

    public void setDeleteVisible(boolean v) {
        // Visibility and the enabled state always change together.
        if (v) {
            mEditorSettingsDeleteTxv.setVisibility(View.VISIBLE);
            mEditorSettingsDeleteTxv.setEnabled(true);
        } else {
            mEditorSettingsDeleteTxv.setVisibility(View.GONE);
            mEditorSettingsDeleteTxv.setEnabled(false);
        }
    }

    public void updateViews() {
        // videosIndex must still be a valid clip index when this runs, since selectVideo reads
        // that clip.
        selectVideo(mEditorBean.videosIndex);
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < mEditorBean.videos.size(); i++) {
            strings.add(mEditorBean.videos.get(i).imagePath);
        }
        showVideoImages(strings);

        setDeleteVisible(mEditorBean.videos.size() > 1);
    }

    public void updateReverseButton(boolean active) {
        if (active) {
            Drawable drawable = getResources().getDrawable(R.mipmap.video_edit_reverse_active);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size. The icon goes above the text, and the label turns red when
            // active and white otherwise.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mEditorSettingsReverseTxv.setCompoundDrawables(null, drawable, null, null);
            mEditorSettingsReverseTxv.setTextColor(getResources().getColor(R.color.common_red));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.video_edit_reverse_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mEditorSettingsReverseTxv.setCompoundDrawables(null, drawable, null, null);
            mEditorSettingsReverseTxv.setTextColor(getResources().getColor(R.color.common_white));
        }
    }

    @OnClick(R.id.video0_image)
    public void clickVideo0_image() {
        // The index is written into the shared bean before selecting, so selectVideo and later
        // calls to updateViews read the same value.
        mEditorBean.videosIndex = 0;
        selectVideo(mEditorBean.videosIndex);
    }

    @OnClick(R.id.video1_image)
    public void clickVideo1_image() {
        mEditorBean.videosIndex = 1;
        selectVideo(mEditorBean.videosIndex);
    }

    @OnClick(R.id.video2_image)
    public void clickVideo2_image() {
        mEditorBean.videosIndex = 2;
        selectVideo(mEditorBean.videosIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bean; any later call that reads mEditorBean would fail.
        mEditorBean = null;
    }

    @OnClick({R.id.editor_settings_clip_txv, R.id.editor_settings_retake_txv, R.id
            .editor_settings_reverse_txv, R.id.editor_settings_speed_txv, R.id.editor_settings_delete_txv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editor_settings_clip_txv:
                ((VideoEditorActivity) getActivity()).showClipControls();
                // Only the clip action also records a tracking event.
                EventTracker.trackEvent("编辑设置", "剪切");
                break;
            case R.id.editor_settings_retake_txv:
                // The retake dialog opens only while the activity reports playback; otherwise the
                // tap does nothing.
                if (((VideoEditorActivity) getActivity()).isPlaying()) {
                    ((VideoEditorActivity) getActivity()).showRetakeDialog();
                }
                break;
            case R.id.editor_settings_reverse_txv:
                ((VideoEditorActivity) getActivity()).reverseCurrentVideo();
                break;
            case R.id.editor_settings_speed_txv:
                ((VideoEditorActivity) getActivity()).showSpeedControl();
                break;
            // Delete and reverse act on the activity's current clip; no index is passed from here.
            case R.id.editor_settings_delete_txv:
                ((VideoEditorActivity) getActivity()).deleteCurrentVideo();
                break;
        }
    }
}
