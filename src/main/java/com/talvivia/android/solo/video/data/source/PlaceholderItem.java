/*
 * Empty item type used to fill loader lists with entries.
 */
package com.talvivia.android.solo.video.data.source;

public class PlaceholderItem {
}
