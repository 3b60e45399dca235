/*
 * Lays out a row of single-line text tabs and draws beneath them an optional bottom divider, a
 * short indicator bar and red dots on chosen tabs. setTabs builds the TextViews and selects the
 * first. selectTab recolours the old and new tabs, runs a 150 ms animation that moves animProgress
 * from 0 to 1 with a redraw per frame, and scrolls an attached HorizontalScrollView to centre the
 * tab. Narrow tab sets are centred; wider ones make the view as wide as the tabs so the scroll
 * view can pan.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SoloTabView extends FrameLayout {

    /**
     * TAB click listener interface
     */
    public interface OnTabClickedListener {
        void onTabClick(int index, View v);
    }

    private HorizontalScrollView scrollView;

    private OnTabClickedListener tabClickListener;

    private ArrayList<TextView> tabViews;

    /**
     * Screen width minus the fill width read from attributes. Tabs are centred within this width,
     * and scroll centring assumes it.
     */
    private int maxTabsWidth;

    private RectF indicatorRect;

    /**
     * The tab the indicator slides away from; selectTab stores its first argument here.
     */
    private int selectedIndex = -1;

    private int tabCount = 0;

    /**
     * Child indexes that get a red dot. Each must name an existing tab, because dispatchDraw reads
     * the child at that index.
     */
    private List<Integer> redTabs;

    private int leftPadding;

    private int rightPadding;

    private float tabTextSize = 13;

    private Paint tabPaint;

    /**
     * color of unSelected tab
     */
    private int unselectedColor = SoloVideoApplication.getAppResources().getColor(R.color.font_black);

    /**
     * color of selected tab
     */
    private int selectedColor = SoloVideoApplication.getAppResources().getColor(R.color.font_select_black);

    /**
     * color of red tab
     */
    private int redColor = SoloVideoApplication.getAppResources().getColor(R.color.common_red);

    /**
     * the color of divider line of bottom
     */
    private int divColor = 0;

    /**
     * the height of divider line of bottom
     */
    private int divHeight = 1;

    /**
     * the width of selected tag divider line
     */
    private int selectDivWidth = DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 14);

    /**
     * the height of selected tag divider line
     */
    private int indicatorHeight = DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 2);

    private Paint divPaint;

    private int defaultPadding = DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 12);
    private int redDotSize = DensityUtils.dp2px(SoloVideoApplication.getAppContext(), 5);

    /**
     * The slide fraction from 0 to 1. It starts at 1, so the bar sits under the current tab when
     * no animation has run.
     */
    private float animProgress = 1.0f;

    /**
     * The tab the indicator ends under. It is -1 until a tab is selected, and no bar or dots are
     * drawn while it is out of range.
     */
    private int currentIndex = -1;

    /**
     * animation of selected tag divider line
     */
    private class TabAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The transformation is left untouched, so the view itself doesn't move; only the bar
            // is redrawn at the new fraction.
            animProgress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    /**
     * the sum of the child view of width
     */
    private int getChildAtALLWidth() {
        int allwidth = 0;
        // This uses measured widths, so it is meaningful only after the children are measured.
        for (int i = 0; i < getChildCount(); i++) {
            allwidth = allwidth + getChildAt(i).getMeasuredWidth();
        }
        return allwidth;
    }

    public void clearTabs() {
        // tabViews is kept, so it may still refer to removed views until setTabs replaces it.
        removeAllViews();
    }

    public void selectTab(int unselectedIndex, int currentIndex) {
        // The first argument is the previous tab, which goes back to the unselected colour, and
        // the second is the new one. Passing the same index twice, as setTabs does, gives no
        // slide.
        selectedIndex = unselectedIndex;
        this.currentIndex = currentIndex;
        tabViews.get(selectedIndex).setTextColor(unselectedColor);
        tabViews.get(this.currentIndex).setTextColor(selectedColor);
        startIndicatorAnimation();
        setCurrentTabLocation(currentIndex);
    }

    /**
     * A null or empty array leaves the current tabs unchanged; any other replaces them. Call this before
     * setOnTabClickedListener, since click handlers are attached only to tabs that already exist.
     */
    public void setTabs(String[] tabs) {
        if (tabs == null || tabs.length == 0)
            return;
        // The count is kept for setOnTabClickedListener, which loops over it.
        tabCount = tabs.length;
        tabViews = new ArrayList<>();
        clearTabs();
        Context context = getContext();
        for (int i = 0; i < tabCount; i++) {
            TextView tv = new TextView(context);
            tv.setText(tabs[i]);
            tv.setTextSize(tabTextSize);
            tv.setMaxEms(10);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(unselectedColor);
            tabViews.add(tv);

            // The paddings come from the attributes read in the constructor; the red dot position
            // uses rightPadding again.
            tv.setPadding(leftPadding, 0, rightPadding, 0);
            android.widget.FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(tv, param);
        }
        // Selecting tab 0 colours it and puts the indicator under it without a slide.
        selectTab(0, 0);
    }

    public void startIndicatorAnimation() {
        // Clearing first drops any slide still running, so a quick second selection restarts from
        // 0.
        clearAnimation();
        TabAnimation animation = new TabAnimation();
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(150L);
        startAnimation(animation);
    }

    public SoloTabView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public SoloTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SoloTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.solotabview);
        // Styleable entries are read by index: 0 is the fill width, 2 the left padding and 1 the
        // right padding. Each padding falls back to 12 dp.
        float fillViewWidth = typeArray.getDimension(0, 0);
        leftPadding = (int) typeArray.getDimension(2, defaultPadding);
        rightPadding = (int) typeArray.getDimension(1, defaultPadding);
        typeArray.recycle();
        indicatorRect = new RectF();
        tabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tabPaint.setColor(redColor);

        // For example, on a 1080 px screen with a fill width of 120 px, tabs are centred within
        // 960 px.
        maxTabsWidth = (int) (DensityUtils.getScreenWidth(context) - fillViewWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A colour of 0 means no divider.
        if (divColor != 0) {
            if (divPaint == null) {
                divPaint = new Paint();
                divPaint.setColor(divColor);
            }
            canvas.drawRect(0, getMeasuredHeight() - divHeight, getWidth(), getMeasuredHeight(), divPaint);
        }
        if (currentIndex < getChildCount() && currentIndex >= 0) {
            View currentView = getChildAt(currentIndex);
            // Sizes the bar to selectDivWidth about the tab's centre. A tab spanning 100 to 160
            // with selectDivWidth 40 gives (40 - 60) / 2 = -10, so the bar spans 110 to 150.
            int indicatorL = currentView.getLeft() - (selectDivWidth - currentView.getWidth()) / 2;
            int indicatorR = currentView.getRight() + (selectDivWidth - currentView.getWidth()) / 2;
            // The bar occupies the bottom indicatorHeight pixels of the view.
            float indicatorCenter = getMeasuredHeight() - indicatorHeight / 2.0f;
            float indicatorT = indicatorCenter - indicatorHeight / 2.0f;
            float indicatorB = indicatorCenter + indicatorHeight / 2.0f;
            // The bar is interpolated only while the previous and current tabs differ and both are
            // valid children; otherwise it sits under the current tab.
            if (selectedIndex != currentIndex && animProgress >= 0.0f && (selectedIndex < getChildCount() && selectedIndex >= 0)) {
                View selectedView = getChildAt(selectedIndex);
                int donotUseSelectedIndicatorL = selectedView.getLeft() - (selectDivWidth - selectedView.getWidth()) / 2;
                int donotUseSelectedIndicatorR = selectedView.getRight() + (selectDivWidth - selectedView.getWidth()) / 2;

                // This is a linear blend: from 0 to 120 at progress 0.5 gives 60.
                indicatorL = (int) (donotUseSelectedIndicatorL + (indicatorL - donotUseSelectedIndicatorL) * animProgress);
                indicatorR = (int) (donotUseSelectedIndicatorR + (indicatorR - donotUseSelectedIndicatorR) * animProgress);
            }

            indicatorRect.set(indicatorL, indicatorT, indicatorR, indicatorB);
            int radio = 3;
            canvas.drawRoundRect(indicatorRect, radio, radio, tabPaint);

            // Dots are drawn only while a current tab is set, because this sits inside that check.
            if (redTabs != null && redTabs.size() > 0) {
                for (Integer redIndex : redTabs) {
                    View tv = getChildAt(redIndex);
                    // Each dot is centred on the tab's top edge, half a dot past where its right
                    // padding begins.
                    canvas.drawCircle(tv.getRight() - rightPadding + redDotSize / 2, tv.getTop(), redDotSize / 2, tabPaint);
                }
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int orgH = getMeasuredHeight();
        int childAt = 0;
        // With maxTabsWidth 1000 and tabs totalling 600, the first tab starts at 200. Once the
        // tabs reach or pass the maximum, they start at 0.
        int childAtALLWidth = getChildAtALLWidth();
        if (childAtALLWidth < maxTabsWidth) {
            childAt = (maxTabsWidth - childAtALLWidth) / 2;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int orgW = child.getMeasuredWidth();
            // Each tab's top is offset to centre its measured height, and its bottom is stretched
            // to the view's bottom.
            int offsetH = (orgH - tabViews.get(i).getMeasuredHeight()) / 2;
            // tabViews is indexed by child position, so it must hold a view for every child.
            tabViews.get(i).layout(childAt, offsetH, childAt + orgW, orgH);
            childAt += orgW;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured here so that the width sum below uses current sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // When the tabs are wider than the maximum, the view becomes as wide as their sum, which
        // lets an enclosing HorizontalScrollView pan across them.
        if (getChildAtALLWidth() > maxTabsWidth) {
            setMeasuredDimension(getChildAtALLWidth(), heightSize);
        } else {
            setMeasuredDimension(wSize, heightSize);
        }
    }


    public void setCurrentTabLocation(int position) {
        if (scrollView != null) {
            // Does nothing without setScrollView. Otherwise it scrolls so the tab is centred in a
            // window maxTabsWidth wide: left 1500 and width 100 with a 1000 window give an offset
            // of 450 and a scroll to 1050.
            int offset = (maxTabsWidth - tabViews.get(position).getWidth()) / 2;
            int toMoveX = tabViews.get(position).getLeft() - offset;
            scrollView.smoothScrollTo(toMoveX, 0);
        }
    }

    /**
     * set the color of the divider line of bottom
     */
    public void setDivColor(int divColor) {
        this.divColor = divColor;
        // The paint is rebuilt so that dispatchDraw picks up the new colour.
        if (this.divColor != 0) {
            divPaint = new Paint();
            divPaint.setColor(divColor);
        }
    }

    /**
     * set divider line height of bottom
     */
    public void setDivLenght(int lenght) {
        // In pixels, measured upward from the bottom edge in dispatchDraw.
        divHeight = lenght;
    }

    public void setOnTabClickedListener(OnTabClickedListener l) {
        tabClickListener = l;
        if (tabViews != null) {
            for (int i = 0; i < tabCount; i++) {
                // The index travels as a view tag, which the click handler reads back.
                tabViews.get(i).setTag(R.id.tag_key, i);
                tabViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (Integer) v.getTag(R.id.tag_key);
                        // The listener is checked at click time, so passing null later silences
                        // clicks.
                        if (tabClickListener != null) {
                            tabClickListener.onTabClick(i, v);
                        }
                    }
                });
            }
        }
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * set this width of the selected color divider line
     */
    public void setSelectDivWith(int selectedDivWith) {
        // Applies on the next draw; no redraw is requested here.
        selectDivWidth = selectedDivWith;

    }

    /**
     * set the color of the selected tab
     */
    public void setSelectedTabColor(int selectedItemColor) {
        // Used the next time selectTab runs; the current tab colours stay as they are.
        selectedColor = selectedItemColor;
    }

    public void setTabTextSize(int tabTextSize) {
        // Affects only tabs built by a later setTabs.
        this.tabTextSize = tabTextSize;
    }

    /**
     * set the red point to the right top of the TAB
     */
    public void setTabViewRed(List<Integer> tabIndex) {
        if (tabIndex != null) {
            // The list is copied, so later changes to the caller's list don't show. Null keeps the
            // current dots, and an empty list removes them.
            redTabs = new ArrayList<>();
            redTabs.addAll(tabIndex);
            invalidate();
        }
    }

    /**
     * set the color of unselected tab
     */
    public void setUnSelectedTabColor(int color) {
        // Used by later setTabs and selectTab calls; existing tab colours are not changed.
        unselectedColor = color;
    }

}
