/*
 * Adds a fragment to a container view in one transaction.
 */
package com.talvivia.android.solo.video.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class FragmentHelper {
    public static void addFragment(
            @NonNull FragmentManager fragmentManager,
            @NonNull Fragment fragment,
            int frameId) {
        // A null argument fails here with a NullPointerException before any transaction begins.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit schedules the add rather than running it now, and it throws if the host state has
        // already been saved.
        transaction.commit();
    }
}
