/*
 * Declares a source of editor resources: online theme and music categories fetched on request, and
 * themes loaded from a filter path, each answered through a Callback with onSuccess receiving a
 * list or onFailure.
 */
package com.talvivia.android.solo.video.data.editorsource;

import java.util.List;

public interface EditorSource {

    void clearSubscriptions();

    void fetchOnlineThemes(Callback<ResourceCategory<OnlineThemeModel>> callback, boolean fetchOnlineThemeThumbs);

    void loadThemes(String filterPath, Callback<FilterGroup> callback);

    void fetchOnlineMusic(Callback<ResourceCategory<OnlineMusicModel>> callback, boolean fetchOnlineMusicThumbs);


    interface Callback<T> {

        void onSuccess(List<T> themes);

        void onFailure();
    }
}
