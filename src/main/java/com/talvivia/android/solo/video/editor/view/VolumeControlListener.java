/*
 * Callback for volume panel actions, given the clicked control's view id.
 */
package com.talvivia.android.solo.video.editor.view;

import android.support.annotation.IdRes;

public interface VolumeControlListener {

    void onClick(@IdRes int resId);
}
