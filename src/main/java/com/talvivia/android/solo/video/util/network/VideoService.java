/*
 * Retrofit declaration of three GET endpoints, resolved as relative paths under ApiClient's base
 * URL. Each returns an Observable of the raw envelope, which ApiClient unwraps to one
 * AppUpdateInfo or to a list of theme or music categories.
 */
package com.talvivia.android.solo.video.util.network;

import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;

import retrofit2.http.GET;

import rx.Observable;

public interface VideoService {

    @GET("api/videoandroid/update")
    Observable<DataResponse<AppUpdateInfo>> getVideoUpdate();

    @GET("video/theme")
    Observable<ListResponse<ResourceCategory<OnlineThemeModel>>> getThemes();

    @GET("video/music")
    Observable<ListResponse<ResourceCategory<OnlineMusicModel>>> getMusic();

}
