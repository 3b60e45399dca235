/*
 * Reads the device model from Build.MODEL and compares a given model string against two exact
 * names; a null argument throws NullPointerException.
 */
package com.talvivia.android.solo.video.util.function;

import android.os.Build;

/**
 *          设备型号相关的工具方法
 */
public class DeviceUtil {
    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isModelXT1662(String model) {
        return model.equals("XT1662");
    }

    public static boolean isModelGTI9500(String model) {
        return model.equals("GT-I9500");
    }
}
