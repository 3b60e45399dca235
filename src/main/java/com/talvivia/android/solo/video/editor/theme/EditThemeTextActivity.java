/*
 * Hosts the theme-text editor. The static start method packs a theme model, a colour index and a
 * timing mode into the launching Intent. loadData copies the same three values into a Bundle for
 * EditThemeTextFragment and places that fragment in the fl_emotionview_main container. The
 * activity's own layout holds the text field and its clear button, and the fragment gets the top
 * root view so it can reach that field.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.editorsource.ThemeModel;

public class EditThemeTextActivity extends BaseActivity {

    @BindView(R.id.top_root_view)
    RelativeLayout mTopRootView;

    @BindView(R.id.theme_edit_text_edittext)
    EditText mEditText;

    /**
     * The extra keys must match those read in loadData; the theme model is read back there with
     * getParcelableExtra.
     */
    public static void start(Context context, ThemeModel themeModel, int colorIndex, int timingMode) {
        Intent intent = new Intent(context, EditThemeTextActivity.class);
        intent.putExtra("EXTRA_THEME_MODEL", themeModel);
        intent.putExtra("EXTRA_COLOR_INDEX", colorIndex);
        intent.putExtra("EXTRA_TIMING_TEXT_SHOW_MODE", timingMode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_theme_text;
    }

    @Override
    protected void initViews() { }

    @Override
    protected void loadData() {
        ThemeModel themeModel = getIntent().getParcelableExtra("EXTRA_THEME_MODEL");
        int colorIndex = getIntent().getIntExtra("EXTRA_COLOR_INDEX", 0);
        // When an extra is absent, the timing mode defaults to 1 (the title tab in the fragment's
        // numbering) and the colour index defaults to 0.
        int timingMode = getIntent().getIntExtra("EXTRA_TIMING_TEXT_SHOW_MODE", 1);

        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_THEME_MODEL",themeModel);
        bundle.putInt("EXTRA_COLOR_INDEX",colorIndex);
        bundle.putInt("EXTRA_TIMING_TEXT_SHOW_MODE", timingMode);
        final EditThemeTextFragment editThemeTextFragment = (EditThemeTextFragment) EditThemeTextFragment.createFragment(EditThemeTextFragment.class, bundle);
        // Must happen before the fragment initialises its views, because its initViews finds the
        // EditText and attaches the keyboard helper through this root view.
        editThemeTextFragment.setRootView(mTopRootView);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, editThemeTextFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.theme_edit_text_clear_img)
    public void clickClear() {
        mEditText.setText("");
    }

    /**
     * Because back finishes the activity outright, the back-stack entry added in loadData is never
     * popped by the back key, and back leaves the whole screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
