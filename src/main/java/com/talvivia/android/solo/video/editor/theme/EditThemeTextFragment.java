/*
 * Runs the editing panel for a theme's text. initViews reads the theme, colour index and timing
 * mode from the arguments and fills the activity-owned EditText with the theme's text, colour and
 * font. It also attaches a KeyboardPanelHelper, which is given the panel layout, the activity
 * root, the EditText and the keyboard, colour and time buttons. Picking a colour updates
 * colorIndex, colorValue and the text colour, and the three timing tabs set timingMode and restyle
 * themselves through setTimingMode. Save packs the trimmed text and these three values into a
 * VideoInfo, posts it on the default EventBus and closes the activity; cancel only closes it.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.data.model.VideoInfo;
import com.talvivia.android.solo.video.data.editorsource.ThemeModel;
import com.talvivia.android.solo.video.editor.view.VideoTextColorView;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.function.ToastUtils;

public class EditThemeTextFragment extends BaseFragment {

    /**
     * The activity's root view, set through setRootView before initViews runs; the EditText is
     * looked up in it, not in this fragment's own layout.
     */
    private View rootView;
    private KeyboardPanelHelper emotionHelper;

    @BindView(R.id.tv_time_title)
    TextView mTvTimeTitle;
    @BindView(R.id.tv_time_tail)
    TextView mTvTimeTail;
    @BindView(R.id.tv_time_lasting)
    TextView mTvTimeLasting;

    private VideoTextColorView colorView;
    private EditText editText;
    /**
     * Starts at 1, but initViews overwrites it from the arguments.
     */
    private int timingMode = 1;
    /**
     * colorIndex and colorValue stay at 0 and null until a colour is picked, and save sends them
     * as they are.
     */
    private int colorIndex;
    private String colorValue;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_emotion;
    }

    @Override
    protected void initViews(View rootView) {
        // Uses the field rootView (the activity's view), while the panel and buttons below come
        // from the parameter, which is the fragment's own view.
        editText = (EditText) this.rootView.findViewById(R.id.theme_edit_text_edittext);
        emotionHelper = KeyboardPanelHelper.create(getActivity())
                .setPanelView(rootView.findViewById(R.id.ll_emotion_layout))
                .setContentView(this.rootView)
                .setEditText(editText)
                .setKeyboardButton((ImageView) rootView.findViewById(R.id.edit_text_keyboard))
                .setRgbButton((ImageView) rootView.findViewById(R.id.edit_text_rgb))
                .setTimeButton((ImageView) rootView.findViewById(R.id.edit_text_time))
                .attach();

        ThemeModel themeModel = arguments.getParcelable("EXTRA_THEME_MODEL");
        // Read without a default; the activity always supplies it, copied from its Intent.
        int colorIndex = arguments.getInt("EXTRA_COLOR_INDEX");
        String themeText = themeModel.text;
        // The saved colour and font are applied only when the theme already has text, so an empty
        // theme opens in the field's default style.
        if (!TextUtils.isEmpty(themeText)) {
            editText.setText(themeText);
            editText.setSelection(themeText.length());

            if (!TextUtils.isEmpty(themeModel.color)) {
                editText.setTextColor(Color.parseColor(themeModel.color));
            }
            // The font is either a bundled asset or a file on disk
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), themeModel.fontPath);
            } catch (Exception e) {
                // If fontPath is not an asset, it is tried as a file path; a failure here is not
                // caught and propagates out of initViews.
                typeface = Typeface.createFromFile(themeModel.fontPath);
            }
            editText.setTypeface(typeface);
        }

        colorView = (VideoTextColorView) rootView.findViewById(R.id.video_editor_text_color_view);
        // Selected before the listener is set, so opening the editor keeps the theme's colour.
        colorView.selectColor(colorIndex);
        colorView.setBackColorItem(new VideoTextColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String path) {
                EditThemeTextFragment.this.colorIndex = color;
                EditThemeTextFragment.this.colorValue = path;
                // Color.parseColor throws IllegalArgumentException if path is not a colour string
                // such as #FF0000.
                editText.setTextColor(Color.parseColor(path));
            }
        });
        setTimingMode(arguments.getInt("EXTRA_TIMING_TEXT_SHOW_MODE"));
        EventTracker.trackEvent("选择主题", "主题文字编辑");
    }

    // Timing modes: 0 = lasting, 1 = title, 2 = tail
    private void setTimingMode(int timingMode) {
        this.timingMode = timingMode;
        // A value other than 0, 1 or 2 is still stored, but all three tabs keep their previous
        // style.
        switch (timingMode) {
            case 1:
                applyTabStyle(mTvTimeTitle, R.mipmap.video_edit_text_time_title_active, R.color.common_red);
                applyTabStyle(mTvTimeTail, R.mipmap.video_edit_text_time_tail_normal, R.color.common_white);
                applyTabStyle(mTvTimeLasting, R.mipmap.video_edit_text_time_lasting_normal, R.color.common_white);
                break;
            case 2:
                applyTabStyle(mTvTimeTitle, R.mipmap.video_edit_text_time_title_normal, R.color.common_white);
                applyTabStyle(mTvTimeTail, R.mipmap.video_edit_text_time_tail_active, R.color.common_red);
                applyTabStyle(mTvTimeLasting, R.mipmap.video_edit_text_time_lasting_normal, R.color.common_white);
                break;
            case 0:
                applyTabStyle(mTvTimeTitle, R.mipmap.video_edit_text_time_title_normal, R.color.common_white);
                applyTabStyle(mTvTimeTail, R.mipmap.video_edit_text_time_tail_normal, R.color.common_white);
                applyTabStyle(mTvTimeLasting, R.mipmap.video_edit_text_time_lasting_active, R.color.common_red);
                break;
        }
    }

    private void applyTabStyle(TextView tv, int drawableRes, int colorRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // minimum size first; without this the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        tv.setTextColor(getResources().getColor(colorRes));
    }

    @OnClick(R.id.edit_text_cancel)
    public void clickCancel() {
        getActivity().finish();
    }

    @OnClick(R.id.edit_text_save)
    public void clickSave() {
        // Because the text is trimmed, input made only of spaces counts as empty and shows the
        // toast.
        String text = editText.getText().toString().trim();

        if (!TextUtils.isEmpty(text)) {
            // The VideoInfo fields carry the result: title is the text, path the colour string,
            // duration the colour index and size the timing mode. Any subscriber has to read them
            // the same way.
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.title = text;
            videoInfo.path = colorValue;
            videoInfo.duration = colorIndex;
            videoInfo.size = timingMode;
            EventBus.getDefault().post(videoInfo);
            getActivity().finish();
        } else {
            ToastUtils.showToast("You input nothing");
        }
    }

    @OnClick({R.id.tv_time_title, R.id.tv_time_tail, R.id.tv_time_lasting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_title:
                // Each tab maps to the mode number that setTimingMode expects. For example,
                // tapping the tail tab sets 2, which turns the tail tab red and the other two
                // white.
                timingMode = 1;
                break;
            case R.id.tv_time_tail:
                timingMode = 2;
                break;
            case R.id.tv_time_lasting:
                timingMode = 0;
                break;
        }
        setTimingMode(timingMode);
    }
}
