/*
 * Background editor panel that switches between a blur seek bar and a horizontal color strip, and
 * forwards its cancel and save buttons. initViews inflates the layout, builds the strip and routes
 * all four buttons through onClick. onClick needs setOnControlViewListener to have been called
 * first. The strip pads PRESET_COLORS with seven blank items per side, snaps to an item, and when
 * scrolling stops reports the centered preset to the ColorSelectListener set by setBackColorItem.
 */
package com.talvivia.android.solo.video.editor.view;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoBgControlView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the cancel and save ids; it must be set before any button click, because onClick
     * checks it with checkNotNull.
     */
    @Nullable
    private VolumeControlListener controlListener;

    /**
     * Optional; while null, scroll stops report nothing.
     */
    @Nullable
    public ColorSelectListener colorListener;

    @Nullable
    private ImageView blurButton;
    @Nullable
    private ImageView rgbButton;
    @Nullable
    private SeekBar blurSeekBar;
    @Nullable
    private View rgbLayout;
    @Nullable
    private RecyclerView colorList;

    public VideoBgControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoBgControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoBgControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating into this view is what lets the findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.editor_bg_control_layout, this);
        blurButton = (ImageView) findViewById(R.id.editor_bg_blur_img);
        rgbButton = (ImageView) findViewById(R.id.editor_bg_rgb_img);
        blurSeekBar = (SeekBar) findViewById(R.id.editor_bg_blur_seekbar);
        rgbLayout = findViewById(R.id.editor_bg_rgb_layout);
        colorList = (RecyclerView) findViewById(R.id.editor_bg_rgb_recyclerview);
        initColorList();

        blurButton.setOnClickListener(this);
        rgbButton.setOnClickListener(this);
        findViewById(R.id.editor_bg_cancel_btn).setOnClickListener(this);
        findViewById(R.id.editor_bg_save_btn).setOnClickListener(this);
    }

    private void initColorList() {
        // Each item is one fifteenth of the screen width and 1.7 times as tall. If the strip spans
        // the screen, fifteen items fit with the middle one flanked by seven, matching the seven
        // blank items added below.
        final int itemWidth = DensityUtils.getScreenWidth(getContext()) / 15;
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(manager);

        // 7 empty items on each side so the first and last colors can scroll to the center
        final List<String> colorDataList = new ArrayList<>(Arrays.asList(PRESET_COLORS));
        List<String> addColorList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            addColorList.add("");
        }

        // Appending before prepending keeps the size() index valid; the adapter list then holds 7
        // blanks, the 48 presets at positions 7 to 54, and 7 blanks.
        colorDataList.addAll(colorDataList.size(), addColorList);
        colorDataList.addAll(0, addColorList);
        CommonAdapter<String> adapter = new CommonAdapter<String>(getContext(),R.layout.editor_bg_control_color_item, colorDataList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                View colorView = holder.getView(R.id.editor_bg_control_color_view);
                colorView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, (int) (itemWidth * 1.7)));
                // Blank padding entries skip parseColor and render transparent.
                if (!TextUtils.isEmpty(item)) {
                    colorView.setBackgroundColor(Color.parseColor(item));
                } else {
                    colorView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };
        colorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After snapping, the middle visible position minus the 7 leading blanks is
                    // the preset index: visible 0 to 14 gives 7 - 7 = 0, the first preset, and 3
                    // to 17 gives 10 - 7 = 3.
                    int centerItem = (manager.findFirstVisibleItemPosition() + manager.findLastVisibleItemPosition()) / 2 - 7;
                    String centerColorStr = PRESET_COLORS[centerItem];
                    if (colorListener != null) {
                        colorListener.onColorSelected(centerItem, centerColorStr);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        colorList.setAdapter(adapter);

        // The snap helper settles the strip with one item centered, so the index computed on
        // scroll stop falls on a whole item.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(colorList);
    }

    @Override
    public void onClick(View view) {
        // Every click needs controlListener, including the blur and color tabs that never call it.
        Preconditions.checkNotNull(controlListener);
        switch (view.getId()) {
            // The blur and color tabs only toggle which control is visible, swap the active and
            // normal icons and log an event; the listener hears nothing.
            case R.id.editor_bg_blur_img:
            {
                EventTracker.trackEvent("背景选择", "模糊");
                rgbLayout.setVisibility(GONE);
                blurSeekBar.setVisibility(VISIBLE);

                blurButton.setBackgroundResource(R.mipmap.video_edit_bg_blur_active);
                rgbButton.setBackgroundResource(R.mipmap.video_edit_bg_rgb_normal);
            }
            break;
            case R.id.editor_bg_rgb_img:
            {
                EventTracker.trackEvent("背景选择", "颜色");
                rgbLayout.setVisibility(VISIBLE);
                blurSeekBar.setVisibility(GONE);

                blurButton.setBackgroundResource(R.mipmap.video_edit_bg_blur_normal);
                rgbButton.setBackgroundResource(R.mipmap.video_edit_bg_rgb_active);
            }
            break;
            // Cancel and save are forwarded by view id; only save logs an event.
            case R.id.editor_bg_cancel_btn:
            {
                controlListener.onClick(R.id.editor_bg_cancel_btn);
            }
            break;
            case R.id.editor_bg_save_btn:
            {
                EventTracker.trackEvent("背景选择", "保存背景设置");
                controlListener.onClick(R.id.editor_bg_save_btn);
            }
            break;
        }
    }

    /**
     * Stores the listener that the scroll-stop handler calls with the preset index and its color
     * string.
     */
    public void setBackColorItem(@NonNull ColorSelectListener listener) {
        this.colorListener = listener;
    }

    public interface ColorSelectListener {
        void onColorSelected(int position, String color);
    }

    public void setOnControlViewListener(@NonNull VolumeControlListener listener) {
        this.controlListener = listener;
    }

    /**
     * 48 color strings in strip order; scroll-stop callbacks report an index into this array, not
     * into the padded adapter list.
     */
    public static final String[] PRESET_COLORS = new String[] {
            //白、灰、黑
            "#ffffff",
            "#888888",
            "#444444",
            "#000000",
            //红、粉
            "#ffcccc",
            "#ffb2b2",
            "#ff9999",
            "#ff7f7f",
            "#ffcce5",
            "#ffb2d8",
            "#ff99cc",
            "#ff7fbf",
            //紫
            "#ffccff",
            "#ffb2ff",
            "#ff99ff",
            "#ff7fff",
            "#e5ccff",
            "#d8b2ff",
            "#cc99ff",
            "#bf7fff",
            //蓝
            "#ccccff",
            "#b2b2ff",
            "#9999ff",
            "#7f7fff",
            "#cce5ff",
            "#b2d8ff",
            "#99ccff",
            "#7fbfff",
            //绿
            "#ccffff",
            "#b2ffff",
            "#99ffff",
            "#7fffff",
            "#ccffcc",
            "#b2ffb2",
            "#99ff99",
            "#7fff7f",
            //橙黄
            "#e5ffcc",
            "#d8ffb2",
            "#ccff99",
            "#bfff7f",
            "#ffffcc",
            "#ffffb2",
            "#ffff99",
            "#ffff7f",
            "#ffe5cc",
            "#ffd8b2",
            "#ffcc99",
            "#ffbf7f"
    };
}
