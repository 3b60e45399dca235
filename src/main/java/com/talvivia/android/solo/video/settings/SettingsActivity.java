/*
 * Shows the settings page as a screen of its own, so the page's close button is visible here.
 * Other code opens it through start, and the page is added into the layout's container when the
 * views are set up.
 */
package com.talvivia.android.solo.video.settings;

import android.content.Context;
import android.content.Intent;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;

/**
 * Hosts the settings page on its own.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * No flags are added, so the context is expected to be an Activity, which can start another in
     * its own task.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews() {
        // After re-creation the fragment manager restores the earlier fragment into the container,
        // so it is only added when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.settings_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_container, SettingsFragment.newInstance(false))
                    .commit();
        }
    }

    /**
     * Nothing to load: the fragment reads its own preferences.
     */
    @Override
    protected void loadData() {
    }
}
