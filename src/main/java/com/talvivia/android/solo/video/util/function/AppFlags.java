/*
 * Holds two process-wide mutable static flags, both initially false.
 */
package com.talvivia.android.solo.video.util.function;

public class AppFlags {
    public static boolean isFlagSet = false;
    public static Boolean flagValue = false;

}
