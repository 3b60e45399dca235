/*
 * Binds two switches to two preferences that the export reads, and shows a close button except on
 * the Home screen. Each switch starts from the stored string, or from its default when nothing is
 * stored yet. Each change is written back at once, so no save step is needed. The close button
 * finishes whichever activity hosts the page.
 */
package com.talvivia.android.solo.video.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.util.PreferencesManager;

/**
 * The save options the export reads: the watermark (on unless switched off) and HD quality (off
 * unless switched on). Stored as the strings "true" and "false".
 */
public class SettingsFragment extends BaseFragment {
    /**
     * Argument key for the flag that hides the close button.
     */
    private static final String ARG_IN_HOME = "ARG_IN_HOME";

    /**
     * inHome is true for the Home screen's page, which has no close button.
     */
    public static SettingsFragment newInstance(boolean inHome) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IN_HOME, inHome);
        return createFragment(SettingsFragment.class, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initViews(View view) {
        // The watermark switch defaults to on and the HD switch to off, matching what the export
        // assumes while nothing is stored.
        bindSwitch(view, R.id.settings_watermark_switch, "KEY_IS_WATERMARK_VIDEO", true);
        bindSwitch(view, R.id.settings_hd_switch, "KEY_IS_SAVE_HD_VIDEO", false);
        View close = view.findViewById(R.id.settings_close_txv);
        // arguments holds the Bundle built in newInstance; a missing flag reads as false, which
        // shows the button.
        close.setVisibility(arguments.getBoolean(ARG_IN_HOME) ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the hosting activity, which for SettingsActivity closes the whole page.
                getActivity().finish();
            }
        });
    }

    private void bindSwitch(View view, int id, final String key, boolean defaultValue) {
        SwitchCompat switchView = (SwitchCompat) view.findViewById(id);
        // null means the user never touched this switch, so the default applies.
        String stored = PreferencesManager.getInstance().getString(key, null);
        // Any stored value other than "true" counts as off.
        switchView.setChecked(stored == null ? defaultValue : stored.equals("true"));
        // The listener is set after setChecked, so showing the stored state does not write it
        // back.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesManager.getInstance().putString(key, String.valueOf(isChecked));
            }
        });
    }
}
