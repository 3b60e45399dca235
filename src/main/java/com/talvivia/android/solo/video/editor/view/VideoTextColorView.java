/*
 * Shows a horizontal, snapping strip of color swatches and reports the swatch that comes to rest
 * in the middle. The palette is padded with seven blank items on each side so the first and last
 * colors can reach the center. When scrolling stops, the midpoint of the visible adapter positions
 * minus the padding indexes COLORS, and the listener receives that index and hex string.
 * selectColor scrolls programmatically and reports only when given position 0.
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

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoTextColorView extends FrameLayout {
    RecyclerView recyclerView;
    private ColorSelectListener listener;
    
    /**
     * 48 swatch strings parsed with Color.parseColor; the index the listener receives points into
     * this array, not into the padded adapter list.
     */
    public static final String[] COLORS = {
            "#ffffff", "#888888", "#444444", "#000000",

            "#ffcccc", "#ffb2b2", "#ff9999", "#ff7f7f",
            "#ffcce5", "#ffb2d8", "#ff99cc", "#ff7fbf",
            "#ffccff", "#ffb2ff", "#ff99ff", "#ff7fff",
            "#e5ccff", "#d8b2ff", "#cc99ff", "#bf7fff",
            "#ccccff", "#b2b2ff", "#9999ff", "#7f7fff",
            "#cce5ff", "#b2d8ff", "#99ccff", "#7fbfff",
            "#ccffff", "#b2ffff", "#99ffff", "#7fffff",
            "#ccffcc", "#b2ffb2", "#99ff99", "#7fff7f",
            "#e5ffcc", "#d8ffb2", "#ccff99", "#bfff7f",
            "#ffffcc", "#ffffb2", "#ffff99", "#ffff7f",
            "#ffe5cc", "#ffd8b2", "#ffcc99", "#ffbf7f",
    };

    public VideoTextColorView(@NonNull Context context) {
        this(context, null);
    }

    public VideoTextColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoTextColorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_text_color_layout, this);
        initRecycler();
    }

    private void initRecycler(){
        recyclerView = (RecyclerView) findViewById(R.id.editor_bg_rgb_recyclerview);

        int itemWidth = DensityUtils.getScreenWidth(getContext())/15;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Pad both ends with seven blank items
        List<String> datas = new ArrayList<>(Arrays.asList(COLORS));
        List<String> emptyItems = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            emptyItems.add("");
        }
        // Appends the blanks first and then inserts the same blanks at index 0, giving 7 + 48 + 7
        // = 62 adapter items.
        datas.addAll(datas.size(), emptyItems);
        datas.addAll(0, emptyItems);

        CommonAdapter<String> adapter = new CommonAdapter<String>(getContext(),
                R.layout.editor_bg_control_color_item, datas) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                View view = holder.getView(R.id.editor_bg_control_color_view);
                // Padding items are empty strings and get color 0, which is fully transparent, so
                // they show as gaps.
                if (!TextUtils.isEmpty(item)){
                    view.setBackgroundColor(Color.parseColor(item));
                } else {
                    view.setBackgroundColor(0);
                }
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled, so positions passed during a fling or snap never
                // trigger a notification.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Midpoint of the first and last visible positions; for example, with
                    // positions 10 to 24 visible the middle is 17, and after removing the 7
                    // padding items that is COLORS[10].
                    int position = (layoutManager.findFirstVisibleItemPosition()
                            + layoutManager.findLastVisibleItemPosition()) / 2;
                    // Skip the leading blank items
                    position -= 7;
                    // Results below 0, or past the end of COLORS, are not reported, so stopping on
                    // padding never notifies.
                    if (position < 0 || (position) >= COLORS.length){
                        return;
                    }
                    String color = COLORS[position];
                    if (listener !=  null){
                        listener.onColorSelected(position, color);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);
        // The snap helper settles the nearest item at the center after a scroll, so the idle
        // midpoint falls on a single swatch.
        LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();
        mLinearSnapHelper.attachToRecyclerView(recyclerView);
    }

    public void selectColor(int position){
        // The position is passed straight to the adapter, whose first seven items are padding;
        // only position 0 triggers a callback here, reporting COLORS[0].
        recyclerView.scrollToPosition(position);
        if (position == 0 && listener != null){
            listener.onColorSelected(position, COLORS[position]);
        }
    }

    public interface ColorSelectListener{
        void onColorSelected(int clickPosition, String backColor);
    }

    /**
     * Stores the listener that both the scroll handler and selectColor notify; while it is null,
     * nothing is reported.
     */
    public void setBackColorItem(ColorSelectListener listener) {
        this.listener = listener;
    }
}
