/*
 * Switches one input area between the soft keyboard and a panel of the same height that shows
 * either a color view or a start-time view, without the content view above it jumping during the
 * switch. The setters wire the edit text and three image buttons to listeners that swap the button
 * icons and then run a fixed sequence. First collapseContent pins the content to its current pixel
 * height. Then the keyboard and the panel trade places through showPanel or hidePanel. Finally
 * expandContent gives weight 1 back to the content 200 ms later. The keyboard height is measured
 * from the visible window frame and saved to preferences, so the panel can match it while the
 * keyboard is closed. Every setter must run before any listener fires, and setEditText must run
 * before attach, because the listeners and showKeyboard read those fields.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.PreferencesManager;

public class KeyboardPanelHelper {
    private Activity activity;
    private View contentView;
    private EditText editText;
    private ImageView rgbButton;
    private ImageView keyboardButton;
    private ImageView timeButton;
    private View panelView;
    private InputMethodManager inputMethodManager;

    private KeyboardPanelHelper() {

    }

    /**
     * The constructor is private, so this factory is the only way to build a helper; it looks up
     * the input method service once and keeps it for every show and hide call.
     */
    public static KeyboardPanelHelper create(Activity activity) {
        KeyboardPanelHelper helper = new KeyboardPanelHelper();
        helper.activity = activity;
        helper.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return helper;
    }

    /**
     * ALWAYS_HIDDEN stops the system from opening the keyboard by itself, and ADJUST_RESIZE
     * shrinks the window so that the visible display frame reflects the keyboard, which
     * getKeyboardHeight depends on; the keyboard is then opened explicitly.
     */
    public KeyboardPanelHelper attach() {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showKeyboard();
        return this;
    }

    public KeyboardPanelHelper setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public KeyboardPanelHelper setEditText(EditText editText) {
        this.editText = editText;
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false on both paths, so the EditText still handles the tap
                // itself (focus, cursor). Because expandContent adds its own 200 ms delay, this
                // path restores the content weight about 400 ms after the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && panelView.isShown()) {
                    keyboardButton.setImageResource(R.mipmap.video_edit_text_keyboard_active);
                    rgbButton.setImageResource(R.mipmap.ic_edit_text_rgb_normal);
                    timeButton.setImageResource(R.mipmap.video_edit_text_time_normal);
                    collapseContent();
                    hidePanel(true);
                    KeyboardPanelHelper.this.editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expandContent();
                        }
                    }, 200);

                    return false;
                } else {
                    return false;
                }
            }
        });
        return this;
    }

    public KeyboardPanelHelper setRgbButton(ImageView rgbButton) {
        this.rgbButton = rgbButton;
        this.rgbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setImageResource(R.mipmap.video_edit_text_keyboard_normal);
                KeyboardPanelHelper.this.rgbButton.setImageResource(R.mipmap.ic_edit_text_rgb_active);
                timeButton.setImageResource(R.mipmap.video_edit_text_time_normal);

                // With the keyboard open, the content height is frozen first, so that hiding the
                // keyboard under ADJUST_RESIZE does not stretch the content before the panel takes
                // the freed space; with the keyboard already closed, the panel simply replaces
                // whatever was showing.
                if (isKeyboardVisible()) {
                    collapseContent();
                    showPanel(1);
                    expandContent();
                } else {
                    showPanel(1);
                }
            }
        });
        return this;
    }

    public KeyboardPanelHelper setTimeButton(ImageView timeButton) {
        this.timeButton = timeButton;
        this.timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setImageResource(R.mipmap.video_edit_text_keyboard_normal);
                rgbButton.setImageResource(R.mipmap.ic_edit_text_rgb_normal);
                KeyboardPanelHelper.this.timeButton.setImageResource(R.mipmap.video_edit_text_time_active);

                // Same sequence as the color button, but showPanel(2) shows the start-time child
                // instead of the color child.
                if (isKeyboardVisible()) {
                    collapseContent();
                    showPanel(2);
                    expandContent();
                } else {
                    showPanel(2);
                }

            }
        });
        return this;
    }

    public KeyboardPanelHelper setKeyboardButton(ImageView keyboardButton) {
        this.keyboardButton = keyboardButton;
        // Always reopens the keyboard, even if it is already open; the content is frozen while the
        // panel disappears and released again afterwards.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardPanelHelper.this.keyboardButton.setImageResource(R.mipmap.video_edit_text_keyboard_active);
                rgbButton.setImageResource(R.mipmap.ic_edit_text_rgb_normal);
                timeButton.setImageResource(R.mipmap.video_edit_text_time_normal);
                collapseContent();
                hidePanel(true);
                expandContent();
            }
        });
        return this;
    }

    public KeyboardPanelHelper setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    /**
     * Returns the last positive height that getKeyboardHeight stored, or the fixed default if
     * nothing has been measured yet on this install.
     */
    public int getSavedKeyboardHeight() {
        int softInputHeight = PreferencesManager.getInstance().getInt("soft_input_height", 787);
        return softInputHeight;
    }

    // mode == 1 显示色彩View
    // mode == 2 显示Time View
    private void showPanel(int mode) {
        // The keyboard is measured before hideKeyboard runs, because once the keyboard is hidden
        // the measurement drops to 0; only when it is already 0 is the saved height used.
        int softInputHeight = getKeyboardHeight();
        if (softInputHeight == 0) {
            softInputHeight = getSavedKeyboardHeight();
        }

        hideKeyboard();

        // The height is changed in place on the panel's existing layout params, so the panel takes
        // the keyboard's exact pixel height.
        ViewGroup.LayoutParams layoutParams = panelView.getLayoutParams();
        layoutParams.height = softInputHeight;
        panelView.setVisibility(View.VISIBLE);

        // Any mode other than 1 or 2 still makes the panel visible but leaves the visibility of
        // both children as it was.
        if (mode == 1) {
            panelView.findViewById(R.id.video_editor_text_color_view).setVisibility(View.VISIBLE);
            panelView.findViewById(R.id.rl_video_start_time).setVisibility(View.GONE);
        } else if (mode == 2) {
            panelView.findViewById(R.id.video_editor_text_color_view).setVisibility(View.GONE);
            panelView.findViewById(R.id.rl_video_start_time).setVisibility(View.VISIBLE);
        }
    }

    private void hidePanel(boolean showKeyboard) {
        panelView.setVisibility(View.GONE);
        if (showKeyboard) {
            showKeyboard();
        }

    }

    private void collapseContent() {
        // The cast requires contentView to sit in a LinearLayout. Weight 0 plus an explicit height
        // pins the view at its current size, so a change in the window height goes to its siblings
        // instead.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = contentView.getHeight();
        layoutParams.weight = 0.0F;
    }

    // 展开
    private void expandContent() {
        // The 200 ms delay lets the keyboard/panel swap settle before weight 1 lets the content
        // fill the remaining space again; the explicit height set in collapseContent stays on the
        // params.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.weight = 1.0F;
            }
        }, 200);
    }

    private void showKeyboard() {
        // Focus is requested at once, but showSoftInput is posted 100 ms later.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 100);
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private boolean isKeyboardVisible() {
        return getKeyboardHeight() != 0;
    }

    /**
     * Example: root height 2000, visible frame bottom 1100, navigation bar 100 gives 2000 - 1100 -
     * 100 = 800. With the keyboard closed the frame reaches the navigation bar, so the result is 0
     * and nothing is stored.
     */
    private int getKeyboardHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            int naviBarHeight = getNavigationBarHeight();
            softInputHeight = softInputHeight - naviBarHeight;
        }

        if (softInputHeight > 0) { //store the soft input height,so the panel can set the height equals with the keyboard.
            PreferencesManager.getInstance().putInt("soft_input_height", softInputHeight);
        }

        return softInputHeight;
    }

    @TargetApi(17)
    private int getNavigationBarHeight() {
        // The height of the navigation bar is the real display height minus the height the app may
        // use; for example 2340 - 2210 gives 130. The result is 0 when the two are equal.
        int navigationBarHeight = 0;
        int displayHeight = 0;
        int realHeight = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        realHeight = displayMetrics.heightPixels;
        if (realHeight > displayHeight) {
            navigationBarHeight = realHeight - displayHeight;
        } else {
            navigationBarHeight = 0;
        }
        return navigationBarHeight;
    }
}
