/*
 * Shows short toasts through one Toast kept in a static field, using the application context. Each
 * call cancels the toast still showing before it creates the next one, so quick messages replace
 * each other instead of queueing.
 */
package com.talvivia.android.solo.video.util.function;

import android.content.Context;
import android.widget.Toast;

import com.talvivia.android.solo.video.SoloVideoApplication;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(int stringId) {
        if (null != toast) {
            toast.cancel();
        }
        Context context = SoloVideoApplication.getAppContext();
        toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String string) {
        if (null != toast) {
            toast.cancel();
        }
        Context context = SoloVideoApplication.getAppContext();
        toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        toast.show();
    }
}
