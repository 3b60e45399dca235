/*
 * A TextView that paints one of several decorative frames or fills behind its text, selected by
 * the integer theme passed to setThemeType. Every onDraw first resets the view to wrap-content
 * RelativeLayout params with zero padding. It then runs the draw helper for the current theme,
 * which sets that theme's padding and paints from the current getWidth and getHeight, and finally
 * calls super.onDraw so the text lands on top. Each helper creates its own Paint objects. A theme
 * value that matches no case draws only the text, with zero padding.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvivia.android.solo.video.util.TextMetrics;
import com.talvivia.android.solo.video.util.DensityUtils;

/**
 * 文字排版边框模板实现
 */
public class BorderTextView extends AppCompatTextView {
    /**
     * Theme ids are compared in onDraw; the values are not contiguous, and any other number leaves
     * the view undecorated.
     */
    public static final int THEME_TYPE_DOUBLE_BORDERS = 6;
    public static final int THEME_TYPE_CROSS_BORDER = 1000;
    public static final int THEME_TYPE_DASHED_LINES = 1001;
    public static final int THEME_TYPE_SINGLE_BACKGROUND = 2;
    public static final int THEME_TYPE_D_SINGLE_BACKGROUND = 9;
    public static final int THEME_TYPE_SCREEN_BORDER = 10;
    public static final int THEME_TYPE_OMJ_GROUND = 7;
    public static final int THEME_TYPE_CLEAR_MASK = 18;
    public static final int THEME_TYPE_FOUR_CORNERS = 13;
    /**
     * Starts at 0, which matches no theme, so a new view draws plain text until setThemeType is
     * called.
     */
    private int themeType;
    /**
     * Raw pixel width used by the dashed-line, cross and double-border themes; the other themes
     * convert their own dp widths or pass a fixed pixel value.
     */
    private int strokeWidth = 3;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重置View
     */
    private void resetLayout() {
        // Called at the start of each onDraw so a theme never inherits padding left by the
        // previous one.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);
    }

    /**
     * 绘制虚线边框
     */
    private void drawDashedLines(Canvas canvas) {
        // 10dp padding on every side keeps the text off the two pairs of lines drawn along the top
        // and bottom.
        int padding = DensityUtils.dp2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);
        int color = Color.WHITE;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // 绘制画笔
        Paint drawPaint = new Paint();
        // Dashes 10px long separated by 9px gaps, starting with no phase offset.
        float[] phases = {10, 9};
        float phase = 0;
        // 设置画笔的虚线特效和颜色
        DashPathEffect dashPathEffect = new DashPathEffect(phases, phase);
        drawPaint.setPathEffect(dashPathEffect);
        drawPaint.setColor(Color.WHITE);
        drawPaint.setStrokeWidth(strokeWidth);
        // A solid line at y = strokeWidth and a dashed one 10px lower; with the default width of 3
        // the top pair sits at y 3 and 13, and the bottom pair mirrors them at height - 13 and
        // height - 3.
        canvas.drawLine(0, strokeWidth, getWidth(), strokeWidth, paint);
        canvas.drawLine(0, strokeWidth + 10, getWidth(), strokeWidth + 10, drawPaint);
        canvas.drawLine(0, getHeight() - 10 - strokeWidth, getWidth(), getHeight() - 10 - strokeWidth, drawPaint);
        canvas.drawLine(0, getHeight() - strokeWidth, getWidth(), getHeight() - strokeWidth, paint);
    }

    /**
     * 绘制实心边框
     */
    private void drawStrokeBorder(Canvas canvas, float strokeWidth) {
        // Shared by the double-border and full-screen themes, which differ only in the stroke
        // width passed in: 3px and 12px.
        int padding = DensityUtils.dp2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);
        Paint strokePaint = new Paint();
        int color = Color.WHITE;
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // The stroke is centred on the view's outline, so roughly half of its width falls outside
        // the view's bounds.
        canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
    }

    /**
     * 绘制 O.MJ 边框
     */
    private void drawLogo(Canvas canvas, int strokePx) {
        // Padding is 20dp at the sides and 40dp at the top, plus half the font size at the bottom,
        // which leaves room for the label at the foot of the view.
        int padding = DensityUtils.dp2px(getContext(), 10);
        // 字体的基准线在 Y 轴上的位置
        float baseLine;
        // 字体的中心线在 Y 轴上的位置
        float centerLine;
        // strokePx is taken as dp and converted, so the value 1 passed from onDraw gives a 1dp
        // line.
        int strokeWidth = DensityUtils.dp2px(getContext(), strokePx);
        int width = getWidth();
        int height = getHeight();
        String omjText = "O.MJ";
        int fontSize = DensityUtils.dp2px(getContext(), 18);
        setPadding(padding * 2, padding * 4, padding * 2, padding * 4 + fontSize / 2);

        // 使用当前字体
        Typeface typeface = this.getTypeface();
        // 画笔
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(fontSize);
        float textWidth = TextMetrics.getTextWidth(textPaint, omjText);
        float textHeight = TextMetrics.getTextHeight(textPaint);

        // The label is centred horizontally with its baseline on the bottom edge of the view.
        canvas.drawText(omjText, (width - textWidth) / 2, height, textPaint);

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // path 线条
        Path path1 = new Path();

        // Both values sit half a text height above the bottom, so the frame's lower ends meet the
        // label's side at that height.
        baseLine = height - textHeight / 2;

        // 获取字体中心线在 Y 轴上的位置
        centerLine = height - textHeight / 2;

        // 边框从文字左侧开始，绕过顶部，结束于文字右侧
        path1.moveTo(((width - textWidth) / 2 - fontSize / 3), centerLine);
        // The path, started a third of the font size left of the label, runs out to the left edge,
        // up, across the top, down the right side and back in to the same gap right of the label,
        // leaving the bottom open where the text sits. At 36px font size each gap is 12px, and
        // half-stroke insets keep the full line inside the view.
        path1.lineTo(strokeWidth / 2, baseLine);
        path1.lineTo(strokeWidth / 2, strokeWidth / 2);
        path1.lineTo(width - strokeWidth / 2, strokeWidth / 2);
        path1.lineTo(width - strokeWidth / 2, baseLine);
        path1.lineTo(((width + textWidth) / 2 + fontSize / 3), centerLine);
        canvas.drawPath(path1, strokePaint);
    }

    /**
     * 绘制单色背景
     */
    private void drawColorBackground(Canvas canvas, String color) {
        // Fills the whole view with a colour parsed from an ARGB hex string; a string
        // Color.parseColor cannot read makes it throw IllegalArgumentException.
        int padding = DensityUtils.dp2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);
        // 半透明背景色
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor(color));
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
    }

    /**
     * 绘制交叉边框
     */
    private void drawCrossBorder(Canvas canvas) {
        // The marks use fixed pixel sizes: each X is a 24px square centred horizontally, and the
        // side lines run at y 12 from the top and bottom edges, stopping 10px short of the X on
        // either side.
        int padding = DensityUtils.dp2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(0, 12, getWidth() / 2 - 12 - 10, 12, strokePaint);
        canvas.drawLine(getWidth() / 2 - 12, 0, getWidth() / 2 + 12, 24, strokePaint);
        canvas.drawLine(getWidth() / 2 + 12, 0, getWidth() / 2 - 12, 24, strokePaint);
        canvas.drawLine(getWidth() / 2 + 12 + 10, 12, getWidth(), 12, strokePaint);
        canvas.drawLine(0, getHeight() - 12, getWidth() / 2 - 12 - 10, getHeight() - 12, strokePaint);
        canvas.drawLine(getWidth() / 2 - 12, getHeight() - 24, getWidth() / 2 + 12, getHeight(), strokePaint);
        canvas.drawLine(getWidth() / 2 + 12, getHeight() - 24, getWidth() / 2 - 12, getHeight(), strokePaint);
        canvas.drawLine(getWidth() / 2 + 12 + 10, getHeight() - 12, getWidth(), getHeight() - 12, strokePaint);
    }

    /**
     * 绘制清除蒙板
     */
    private void drawClearMask(Canvas canvas, int strokePx) {
        // CLEAR makes the later rectangle erase the pixels it covers instead of painting them.
        PorterDuffXfermode porterDuff = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        int padding = DensityUtils.dp2px(getContext(), 10);
        // 5dp at the sides and 60dp at the top and bottom; the cleared band below uses the same
        // 60dp insets, so it lines up with the padded text area.
        setPadding(padding / 2, padding * 6, padding / 2, padding * 6);
        int width = getWidth();
        int height = getHeight();
        Paint clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        int strokeWidth = DensityUtils.dp2px(getContext(), strokePx);
        clearPaint.setStrokeWidth(strokeWidth);
        // Diagonal from one sixth of the width at 90% of the height to five sixths at 10%; on a
        // 600x400 view that is (100,360) to (500,40).
        canvas.drawLine((float) (width / 6), (float) (height * 0.9), (float) (width / 6 * 5), (float) (height * 0.1), clearPaint);
        clearPaint.setXfermode(porterDuff);
        // Clears everything between the two 60dp insets, including the middle stretch of the
        // diagonal, leaving only its two ends visible.
        canvas.drawRect(0, padding * 6, width, height - padding * 6, clearPaint);
    }

    /**
     * 绘制四角边框
     */
    private void drawCornerBrackets(Canvas canvas, int strokePx) {
        // 30dp padding on every side keeps the text inside the corner marks.
        int padding = DensityUtils.dp2px(getContext(), 30);
        setPadding(padding, padding, padding, padding);
        int width = getWidth();
        int height = getHeight();
        Paint cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        int strokeWidth = DensityUtils.dp2px(getContext(), strokePx);
        cornerPaint.setStrokeWidth(strokeWidth);

        // Each corner arm is 53dp long. Only the top-left and bottom-right corners are drawn, each
        // inset by half a stroke so the whole line stays inside the view.
        int outLines = DensityUtils.dp2px(getContext(), 53);
        Path leftTopCorner = new Path();
        leftTopCorner.moveTo(strokeWidth / 2, outLines);
        leftTopCorner.lineTo(strokeWidth / 2, strokeWidth / 2);
        leftTopCorner.lineTo(outLines, strokeWidth / 2);
        canvas.drawPath(leftTopCorner, cornerPaint);

        Path rightBottomCorner = new Path();
        rightBottomCorner.moveTo(width - strokeWidth / 2, height - outLines);
        rightBottomCorner.lineTo(width - strokeWidth / 2, height - strokeWidth / 2);
        rightBottomCorner.lineTo(width - outLines, height - strokeWidth / 2);
        canvas.drawPath(rightBottomCorner, cornerPaint);
    }

    public int getThemeType() {
        return themeType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Padding and layout params are reset each frame before the theme helper sets its own.
        resetLayout();
        switch (themeType) {
            case THEME_TYPE_CROSS_BORDER: // 交叉边框
                drawCrossBorder(canvas);
                break;
            case THEME_TYPE_DASHED_LINES: // 虚线边框
                drawDashedLines(canvas);
                break;
            case THEME_TYPE_D_SINGLE_BACKGROUND: // D 单色背景
                drawColorBackground(canvas, "#ccff3740");
                break;
            case THEME_TYPE_DOUBLE_BORDERS: // 双边框
                // Uses the 3px field width, whereas the full-screen theme below passes 12px to the
                // same helper.
                drawStrokeBorder(canvas, strokeWidth);
                break;
            case THEME_TYPE_SINGLE_BACKGROUND: // 单色背景
                drawColorBackground(canvas, "#b136373b");
                break;
            case THEME_TYPE_SCREEN_BORDER: // 满屏边框
                drawStrokeBorder(canvas, 12);
                break;
            case THEME_TYPE_OMJ_GROUND: // O.MJ 边框
                drawLogo(canvas, 1);
                break;
            case THEME_TYPE_CLEAR_MASK: // 清除蒙版
                drawClearMask(canvas, 1);
                break;
            case THEME_TYPE_FOUR_CORNERS: // 四角边框
                drawCornerBrackets(canvas, 1);
                break;
            default:
                break;
        }
        // The text is drawn last, on top of whatever the theme painted.
        super.onDraw(canvas);
    }

    /**
     * Only stores the value and does not invalidate, so the new theme appears on the next redraw.
     */
    public void setThemeType(int type) {
        themeType = type;
    }
}
