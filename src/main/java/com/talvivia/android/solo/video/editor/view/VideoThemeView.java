/*
 * Displays a video theme overlay, which is either a scene image or a styled text block with
 * optional side or center images that is turned into a draggable sticker. bind() is the entry
 * point, and the parent must be a RelativeLayout because the frame methods cast getLayoutParams()
 * to RelativeLayout.LayoutParams. For text themes, bind() parses margins, aligns the text block,
 * styles it and loads images. animateIn() then fades the view in, snapshots the laid-out block,
 * computes where the sticker goes and swaps the block for the sticker view. setText and
 * setTextColor repeat that snapshot path with controls shown, and release() recycles the last
 * bitmap.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ThemeModel;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.function.WatermarkUtils;
import com.talvivia.android.solo.video.widget.BorderTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoThemeView extends FrameLayout {

    /**
     * Text widget of a text theme; its theme type 1002 turns on the framed style in
     * applyThemeFrame and the 72px inset used when centering in computePosition.
     */
    public BorderTextView textView;

    /**
     * Shown only when bind() is called with type 2; otherwise it is hidden.
     */
    private ImageView sceneImageView;
    /**
     * Container holding the text and images; it is snapshotted in animateIn and then made
     * INVISIBLE so only the sticker copy is seen.
     */
    private RelativeLayout otherLayout;
    /**
     * 图片位置控制
     */
    private ImageView centerImageView, leftImageView, rightImageView;

    /**
     * Shows the snapshot bitmap at posX/posY and reports selection and clicks, which initViews
     * forwards to clickListener.
     */
    private StickerView stickerView;
    /**
     * Set by bind() and cleared by release(); getText() prefers its text over the widget's.
     */
    private ThemeModel themeModel;
    /**
     * sticker显示的坐标
     */
    private float posX, posY;
    /**
     * Bitmap captured from otherLayout by animateIn; each animateIn replaces the reference and
     * release() recycles the current one.
     */
    private Bitmap snapshot;

    /**
     * Cached in initViews; the single center image is sized to half of this.
     */
    private int screenWidth;
    private ThemeClickListener clickListener;
    /**
     * Supplied by bind(); computePosition subtracts its sides from the screen width so the sticker
     * lands inside the padded area.
     */
    private Rect padding;

    public VideoThemeView(@NonNull Context context) {
        this(context, null);
    }

    public VideoThemeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoThemeView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation and view lookup happen here, so every child view exists before any bind()
        // call.
        initViews();
    }

    /**
     * Maps a position code to RelativeLayout rules: 0 center, 1 top center, 2 right center, 3
     * bottom center, 4 left center, then 5 to 8 for the top-left, top-right, bottom-left and
     * bottom-right corners. Any other code adds no rule, so the block sits at the parent's
     * top-left.
     */
    private void applyAlignment(int alignment, final int[] marginEdge) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (alignment) {
            case 0:
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 1:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 4:
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 5:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 6:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 7:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }

        // marginEdge is ordered top, left, bottom, right (see parseMargins), while setMargins
        // takes left, top, right, bottom, hence the index shuffle; "10,20,30,40" gives left 20,
        // top 10, right 40, bottom 30.
        lp.setMargins(marginEdge[1], marginEdge[0], marginEdge[3], marginEdge[2]);

        otherLayout.setLayoutParams(lp);
    }

    /**
     * Mirrors applyAlignment to find the top-left corner of the snapshot, using the screen width
     * for both axes. A centered axis uses (screen - bitmap - both paddings) / 2, and an edge axis
     * uses the margin from that edge. For example, screen 1080, bitmap 400 wide and paddings 20+20
     * give posX = (1080-400-40)/2 = 320. Integer division happens before the value becomes a
     * float, and an unknown code leaves posX/posY at their previous values.
     */
    private void computePosition(int alignment, int[] marginEdge, Bitmap bm) {
        int screenSize = DensityUtils.getScreenWidth(getContext());
        switch (alignment) {
            case 0:
                // Type 1002 gets 36px margins on every side from applyThemeFrame, so 72 is removed
                // from the span; the example above becomes (1080-72-400-40)/2 = 284.
                if (textView.getThemeType() == 1002) {
                    posX = (screenSize - 72 - bm.getWidth() - padding.left - padding.right) / 2;
                    posY = (screenSize - 72 - bm.getHeight() - padding.top - padding.bottom) / 2;
                } else {
                    posX = (screenSize - bm.getWidth() - padding.left - padding.right) / 2;
                    posY = (screenSize - bm.getHeight() - padding.top - padding.bottom) / 2;
                }

                break;
            case 1:
                posX = (screenSize - bm.getWidth() - padding.left - padding.right) / 2;
                posY = marginEdge[0];
                break;
            case 2:
                posX = screenSize - bm.getWidth() - marginEdge[3] - padding.right - padding
                        .left;
                posY = (screenSize - bm.getHeight() - padding.top - padding.bottom) / 2;
                break;
            case 3:
                posX = (screenSize - bm.getWidth() - padding.left - padding.right)
                        / 2;
                posY = screenSize - bm.getHeight() - marginEdge[2] - padding.bottom -
                        padding.top;
                break;
            case 4:
                posX = marginEdge[1];
                posY = (screenSize - bm.getHeight() - padding.top - padding.bottom) / 2;
                break;
            case 5:
                posX = marginEdge[1];
                posY = marginEdge[0];
                break;
            case 6:
                posX = screenSize - marginEdge[3] - bm.getWidth() - padding.right - padding.left;
                posY = marginEdge[0];
                break;
            case 7:
                posX = marginEdge[1];
                posY = screenSize - marginEdge[2] - bm.getHeight() - padding.bottom -
                        padding.top;
                break;
            case 8:
                posX = screenSize - marginEdge[3] - bm.getWidth() - padding.right - padding
                        .left;
                posY = screenSize - marginEdge[2] - bm.getHeight() - padding.bottom -
                        padding.top;
                break;
        }
    }

    /**
     * Chooses decoration images by theme type. Types 12, 14, 16 and 19 show one square center
     * image, 17 and 15 show a left and right pair, and every other type hides all three images.
     * The paired types differ only in the layout that updateImageLayouts applies.
     */
    private void bindContent(ThemeModel themeModel) {
        final int type = themeModel.type;

        if (type == 16 ||
                type == 12 ||
                type == 14 ||
                type == 19) {
            leftImageView.setVisibility(GONE);
            rightImageView.setVisibility(GONE);
            centerImageView.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerImageView.getLayoutParams();

            // For a 1080px wide screen the center image becomes 540x540 px.
            lp.width = screenWidth / 2;
            lp.height = screenWidth / 2;

            centerImageView.setLayoutParams(lp);
            ImageLoader.getInstance().load(getContext(), themeModel.assetPaths,
                    centerImageView);
        } else if (type == 17) {
            centerImageView.setVisibility(GONE);

            // assetPaths holds paths joined by '#'; "a.png#b.png" loads a.png on the left and
            // b.png on the right, and any parts after the second are ignored.
            String[] imgUrls = themeModel.assetPaths.split("#");
            if (imgUrls != null && imgUrls.length >= 2) {
                updateImageLayouts(true);

                leftImageView.setVisibility(VISIBLE);
                rightImageView.setVisibility(VISIBLE);
                ImageLoader.getInstance().load(getContext(), imgUrls[0], leftImageView);
                ImageLoader.getInstance().load(getContext(), imgUrls[1], rightImageView);
            }
        } else if (type == 15) {
            centerImageView.setVisibility(GONE);

            String[] imgUrls = themeModel.assetPaths.split("#");
            if (imgUrls != null && imgUrls.length >= 2) {
                updateImageLayouts(false);

                leftImageView.setVisibility(VISIBLE);
                rightImageView.setVisibility(VISIBLE);
                ImageLoader.getInstance().load(getContext(), imgUrls[0], leftImageView);
                ImageLoader.getInstance().load(getContext(), imgUrls[1], rightImageView);
            }
        } else {
            centerImageView.setVisibility(GONE);
            leftImageView.setVisibility(GONE);
            rightImageView.setVisibility(GONE);
        }

    }

    /**
     * Fades the view from 0 to 1 after a 200ms delay. When the fade ends it posts to otherLayout,
     * so the capture runs after work already queued on the UI thread, such as layout for the new
     * text and params. showControl is false when called from bind() and true when called from
     * setText or setTextColor.
     */
    private void animateIn(final ThemeModel themeModel, final boolean showControl) {
        setAlpha(0.0f);
        animate().alpha(1.0f).setStartDelay(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                otherLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        snapshot = WatermarkUtils.getViewDrawingCache(otherLayout);

                        // Margins are parsed again here because computePosition needs them and
                        // they are not kept in a field.
                        int[] marginEdge = parseMargins(themeModel.marginEdge);

                        computePosition(themeModel.position, marginEdge, snapshot);

                        stickerView.setStickerBitmap(snapshot, posX, posY, showControl);

                        // INVISIBLE rather than GONE keeps the block's place in the layout while
                        // the sticker copy is shown.
                        otherLayout.setVisibility(INVISIBLE);
                        stickerView.setVisibility(VISIBLE);
                    }
                });

            }
        }).start();

    }

    /**
     * marginEdge 内边距，
     * 由四个整型组成，
     * 分别是topMargin,leftMargin,bottomMargin,rightMargin
     *
     * @param marginEdge 字符串
     * @return topMargin, leftMargin, bottomMargin, rightMargin
     */
    private int[] parseMargins(String marginEdge) {
        // Null or empty input yields four zeros. Otherwise the comma parts fill the array in
        // order, so "8,16" gives {8,16,0,0}. More than four parts throws
        // ArrayIndexOutOfBoundsException, and non-numeric or space-padded parts throw
        // NumberFormatException.
        int[] res = {
                0, 0, 0, 0
        };
        if (!TextUtils.isEmpty(marginEdge)) {
            String[] ms = marginEdge.split(",");

            for (int i = 0; i < ms.length; i++) {
                res[i] = Integer.valueOf(ms[i]);
            }

        }

        return res;
    }

    /**
     * When horizontal, both images are 21x64dp and vertically centered, with the right one placed
     * to the right of the editable layout. Otherwise both are 32x24dp, with the left one aligned
     * to the editable layout's top and the right one to its bottom and right. The 30 margins are
     * raw pixels, not dp.
     */
    private void updateImageLayouts(boolean horizontal) {
        RelativeLayout.LayoutParams lp;
        if (horizontal) {
            lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                    21), DensityUtils.dp2px(getContext(), 64));

            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(0, 0, 30, 0);
        } else {
            lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                    32), DensityUtils.dp2px(getContext(), 24));

            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.video_editor_editable_layout);
            lp.setMargins(0, 0, 30, 0);
        }
        leftImageView.setLayoutParams(lp);

        if (horizontal) {
            lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                    21), DensityUtils.dp2px(getContext(), 64));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.video_editor_editable_layout);
            lp.setMargins(30, 0, 0, 0);
        } else {
            lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                    32), DensityUtils.dp2px(getContext(), 24));

            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_editor_editable_layout);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.video_editor_editable_layout);
            lp.setMargins(30, 0, 0, 0);
        }

        rightImageView.setLayoutParams(lp);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_editor_theme_view, this);

        textView = (BorderTextView) findViewById(R.id.video_editor_theme_txv);

        sceneImageView = (ImageView) findViewById(R.id.video_editor_theme_type_scenes);

        otherLayout = (RelativeLayout) findViewById(R.id.video_editor_theme_type_other);
        centerImageView = (ImageView) findViewById(R.id.video_editor_theme_img_center);
        leftImageView = (ImageView) findViewById(R.id.video_editor_theme_img_left);
        rightImageView = (ImageView) findViewById(R.id.video_editor_theme_img_right);

        stickerView = (StickerView) findViewById(R.id.video_editor_theme_type_text);
        // These callbacks read clickListener only when they fire, so the listener can be set at
        // any time after construction.
        stickerView.setOnClickListener(new StickerView.OnStickerClickListener() {
            @Override
            public void onSelected() {
                if (clickListener != null) {
                    clickListener.onSelected();
                }
            }

            @Override
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

        screenWidth = DensityUtils.getScreenWidth(getContext());
    }

    /**
     * Type 1002 gets 36px margins on each side and a rectangle background; every other type has
     * both removed. This reads the type from textView, so setThemeType must run first.
     */
    private void applyThemeFrame() {
        if (textView.getThemeType() == 1002) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.setMargins(36, 36, 36, 36);

            setLayoutParams(lp);
            setBackgroundResource(R.drawable.video_editor_rectangle_bg);
        } else {
            clearThemeFrame();
        }

    }

    private void clearThemeFrame() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.setMargins(0, 0, 0, 0);

        setLayoutParams(lp);
        setBackground(null);
    }

    /**
     * 0 is left, 1 is center and 2 is right; any other value keeps the previous gravity.
     */
    private void setTextGravity(int gravity) {
        switch (gravity) {
            case 0:
                textView.setGravity(Gravity.LEFT);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER);
                break;
            case 2:
                textView.setGravity(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Returns without changing anything if any object argument is null. Type 2 shows a scene image
     * and type 1 builds a text theme. Any other type only stores the model and padding, makes the
     * view visible and logs the event.
     */
    public void bind(final OnlineThemeModel onlineThemeModel,
                     VideoEditorBean editorBean,
                     Rect padding,
                     int type) {
        if (onlineThemeModel == null) {
            return;
        }

        if (editorBean == null) {
            return;
        }

        if (padding == null) {
            return;
        }

        themeModel = onlineThemeModel.theme;
        this.padding = padding;

        setVisibility(View.VISIBLE);

        if (type == 2) {

            clearThemeFrame();

            // Scene themes record 1000 rather than one of the alignment codes 0 to 8.
            editorBean.themePosition = 1000;

            otherLayout.setVisibility(GONE);
            sceneImageView.setVisibility(VISIBLE);
            stickerView.setVisibility(GONE);

            ImageLoader.getInstance().load(getContext(),
                    onlineThemeModel.resourcePath, sceneImageView);

        } else if (type == 1) {
            otherLayout.setVisibility(VISIBLE);

            sceneImageView.setVisibility(GONE);
            stickerView.setVisibility(GONE);

            Typeface typeface;
            // The font path is tried first as an asset and, on any exception, as a file path, so
            // either kind of path works.
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        themeModel.fontPath);
            } catch (Exception e) {
                typeface = Typeface.createFromFile(themeModel.fontPath);
            }
            // Empty text falls back to the current time as AM/PM marker plus 12-hour time, such as
            // "PM 03:07", in the default locale. It is stored in the model, so getText() returns
            // it later.
            if (TextUtils.isEmpty(themeModel.text)) {
                String now = new SimpleDateFormat("aa hh:mm").format(new Date());
                themeModel.text = now;
            }
            textView.setTypeface(typeface);
            textView.setText(themeModel.text);
            textView.setTextSize(themeModel.size);
            textView.setThemeType(themeModel.type);
            // The string must be a form Color.parseColor accepts, such as "#FF0000", or it throws
            // IllegalArgumentException; when the color is empty the widget keeps its current
            // color.
            if (!TextUtils.isEmpty(themeModel.color)) {
                textView.setTextColor(Color.parseColor(themeModel.color));
            }

            int[] margins = parseMargins(themeModel.marginEdge);
            applyAlignment(themeModel.position, margins);
            setTextGravity(themeModel.gravity);

            // This has to follow setThemeType above, because applyThemeFrame reads the type back
            // from textView.
            applyThemeFrame();

            bindContent(themeModel);

            // The caller's editorBean receives the trimmed displayed text and the alignment code.
            editorBean.themeContent = textView.getText().toString().trim();
            editorBean.themePosition = themeModel.position;

            animateIn(themeModel, false);
        }

        EventTracker.trackEvent("选择主题", "选择主题");
    }

    public void setDrawControllerVisible(boolean b) {
        stickerView.setShowDrawController(b);
    }

    public boolean isDrawControllerShown() {
        return stickerView.isShowDrawController();
    }

    /**
     * Clears the model and recycles the snapshot; setText and setTextColor need a new bind()
     * afterwards because they use themeModel.
     */
    public void release() {
        themeModel = null;

        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
    }

    /**
     * The model text wins whenever a model is bound, including the time text filled in by bind().
     */
    public String getText() {
        return themeModel != null ? themeModel.text : textView.getText().toString();
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setOnClickListener(ThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ThemeClickListener {
        void onSelected();

        void onClick();
    }


    /**
     * Requires a prior bind(); it updates both the model and the widget, then re-snapshots with
     * the sticker controls shown.
     */
    public void setText(String text) {
        themeModel.text = text;
        textView.setText(text);

        animateIn(themeModel, true);
    }

    /**
     * Only the widget color changes, not themeModel.color, so a later bind() of the same model
     * applies the model's color again.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);

        animateIn(themeModel, true);
    }
}
