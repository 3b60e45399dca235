/*
 * Thin static wrappers that pass a tag and message straight to android.util.Log, one method each
 * for the error, warning, debug and info levels.
 */
package com.talvivia.android.solo.video.util.function;

import android.util.Log;

/**
 *
 *          对日志工具类进行封装
 */
public class LogUtil {

    public static void logError(String tag,String infoText){
        Log.e(tag,infoText);
    }
    public static void logWarn(String tag,String infoText){
        Log.w(tag,infoText);
    }
    public static void logDebug(String tag,String infoText){
        Log.d(tag,infoText);
    }
    public static void logInfo(String tag,String infoText){
        Log.i(tag,infoText);
    }
}
