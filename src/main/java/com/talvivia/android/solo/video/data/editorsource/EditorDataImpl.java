/*
 * Supplies the video editor with theme, music and filter categories. Themes and music are
 * requested from the server through ApiClient with RxJava subscribers. When useCache is set, the
 * bundled default category is first handed to the callback; then the server result is saved to
 * Realm through the theme and music helpers, reordered so downloaded items lead, and combined with
 * the bundled group. If the request fails with useCache set, the last saved categories are read
 * back from Realm and reordered the same way. The themesLoaded and musicLoaded flags stop further
 * requests once a result has been delivered, and clearSubscriptions cancels pending requests and
 * closes both Realm helpers.
 */
package com.talvivia.android.solo.video.data.editorsource;

import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;
import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.data.realm.PlaylistRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
import com.talvivia.android.solo.video.util.PackageUtils;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.FilterResources;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.network.ApiClient;
import com.talvivia.android.solo.video.util.scheduler.SchedulerProvider;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

public class EditorDataImpl implements EditorSource {

  @NonNull
  private final SchedulerProvider api;
  @NonNull
  private CompositeSubscription subscriptions;
  private RealmMusicHelper musicStore;
  private RealmThemeHelper themeStore;
  /**
   * Holds the single bundled music category built by loadDefaultMusic; insertDownloadedMusicGroup
   * reads its first element.
   */
  private List<ResourceCategory<OnlineMusicModel>> musicGroups;
  /**
   * Holds the single bundled theme category; mergeThemeGroup appends online files to its first
   * element in place, so that group accumulates them.
   */
  private List<ResourceCategory<OnlineThemeModel>> themeGroups;
  /**
   * Set true once a music result or cached fallback reaches the callback; while true,
   * fetchOnlineMusic returns without a new request. It is cleared again only by a failure without
   * cache.
   */
  private boolean musicLoaded;
  /**
   * Theme counterpart of musicLoaded, with the same rules for fetchOnlineThemes.
   */
  private boolean themesLoaded;

  /**
   * Each instance opens its own Realm helpers, which clearSubscriptions closes.
   */
  public EditorDataImpl(SchedulerProvider api) {
    this.api = api;
    subscriptions = new CompositeSubscription();
    musicStore = new RealmMusicHelper();
    themeStore = new RealmThemeHelper();
    musicLoaded = false;
    themesLoaded = false;
  }

  /**
   * 加载/缓存默认的theme
   */
  private void loadDefaultThemes(Callback<ResourceCategory<OnlineThemeModel>> callback) {
    if (themeGroups == null) {
      themeGroups = new ArrayList<>();
    }

    // The group is built and reported only while the list is empty, so the bundled themes reach a
    // callback once per instance; later calls do nothing.
    if (themeGroups.size() <= 0) {
      ResourceCategory<OnlineThemeModel> group = new ResourceCategory<>();
      // The bundled themes are text themes, type 1, like the server's first category, which
      // they join when it loads; offline they keep this type, which the theme view draws.
      group.typeId = 1;
      group.title = SoloVideoApplication.getAppContext().getString(R.string.theme_class_name_text);

      List<OnlineThemeModel> files = createDefaultThemes();
      group.files = files;

      themeGroups.add(group);
      // This runs synchronously before the network request is made, so with useCache a caller
      // receives onSuccess twice: defaults first, then the merged server list.
      callback.onSuccess(themeGroups);
    }
  }

  private void loadDefaultMusic(Callback<ResourceCategory<OnlineMusicModel>> callback) {
    if (musicGroups == null) {
      musicGroups = new ArrayList<>();
    }

    // Same once-only rule as loadDefaultThemes: later calls neither rebuild the group nor invoke
    // the callback.
    if (musicGroups.size() <= 0) {
      String[] nameArray =
          SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.music_style_name_arrays);
      ResourceCategory<OnlineMusicModel> group = new ResourceCategory<>();
      group.typeId = 1003;
      group.title = nameArray[0];    //只有一个默认分类
      group.files = createDefaultMusics();
      musicGroups.add(group);
      callback.onSuccess(musicGroups);
    }
  }

  /**
   * With useCache, folds the bundled themes into the server list. The online first category's
   * files are appended to the local group, which takes the online title and typeId and then
   * replaces that category at index 0. Example: local files [A,B,C,D] and online first files [X,Y]
   * give a local group [A,B,C,D,X,Y] at index 0, with the list size unchanged. Nothing happens if
   * either list is empty.
   */
  private void mergeThemeGroup(List<ResourceCategory<OnlineThemeModel>> onlineThemes) {
    if (onlineThemes.size() > 0 && themeGroups.size() > 0) {
      ResourceCategory<OnlineThemeModel> interNetResource = onlineThemes.get(0);
      ResourceCategory<OnlineThemeModel> localResource = themeGroups.get(0);
      if (interNetResource != null && localResource != null) {
        localResource.files.addAll(interNetResource.files);
        localResource.title = interNetResource.title;
        localResource.typeId = interNetResource.typeId;
      }
      // The second online category's cover is always replaced with a bundled image, whatever the
      // server sent.
      if (onlineThemes.size() > 1 && onlineThemes.get(1) != null) {
        ResourceCategory<OnlineThemeModel> secondResource = onlineThemes.get(1);
        secondResource.coverUrl =
            PackageUtils.getResourceUri(R.mipmap.ic_edit_theme_scenes);  //设置Scenes分类默认位置图片
      }
      // Removing before inserting keeps every later category at its original index.
      onlineThemes.remove(0);
      onlineThemes.add(0, localResource);
    }
  }

  /**
   * Builds three filter groups, typed 0, 1 and 2, from the B, C and lookup-table arrays in
   * FilterResources. Each group's entry 0 is named "OR", starts selected and is never locked;
   * entry j is otherwise named by prefix plus index, for example "C3" for j = 3. Within a group,
   * the path and thumbnail arrays are indexed by the same j as the command array, so they must be
   * at least as long.
   */
  private List<FilterGroup> createFilters() {
    List<FilterGroup> groupList = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      FilterGroup group = new FilterGroup();
      group.type = i;
      if (i == 0) {
        List<FilterBean> filterList = new ArrayList<FilterBean>();
        for (int j = 0; j < FilterResources.bFilterCommands.length; j++) {
          FilterBean item = new FilterBean();
          item.name = j == 0 ? "OR" : "B" + j;
          item.config = FilterResources.bFilterCommands[j];
          item.imagepath = FilterResources.bFilterPaths[j];
          item.videoItemPath = PackageUtils.getResourceUri(FilterResources.bFilterThumbIds[j]);
          item.selected = j == 0;
          item.locked = false;
          item.filterType = 0;
          filterList.add(item);
        }
        group.filters = filterList;
        groupList.add(group);
      } else if (i == 1) {
        List<FilterBean> filterList = new ArrayList<FilterBean>();
        // Locking is the negation of this flag: while the preference is false or absent, every
        // colour filter after the first is locked.
        boolean isShareLocked =
            PreferencesManager.getInstance().getBoolean("KEY_FLTER_COLOR_SHARE", false);
        for (int j = 0; j < FilterResources.cFilterCommands.length; j++) {
          FilterBean item = new FilterBean();
          item.name = j == 0 ? "OR" : "C" + j;
          item.config = FilterResources.cFilterCommands[j];
          item.imagepath = FilterResources.cFilterPaths[j];
          item.videoItemPath = PackageUtils.getResourceUri(FilterResources.cFilterThumbIds[j]);
          item.selected = j == 0;
          item.locked = j == 0 ? false : !isShareLocked;
          item.filterType = 1;
          filterList.add(item);
        }
        group.filters = filterList;
        groupList.add(group);
      } else if (i == 2) {
        List<FilterBean> filterList = new ArrayList<FilterBean>();
        // Same rule as the colour group, keyed on its own preference flag.
        boolean isShareLocked =
            PreferencesManager.getInstance().getBoolean("KEY_FLTER_FILM_SHARE", false);
        for (int j = 0; j < FilterResources.lookupTableCommands.length; j++) {
          FilterBean item = new FilterBean();
          item.name = j == 0 ? "OR" : "F" + j;
          item.config = FilterResources.lookupTableCommands[j];
          item.imagepath = FilterResources.lookupTablePaths[j];
          item.videoItemPath = PackageUtils.getResourceUri(FilterResources.fFilterThumbIds[j]);
          item.selected = j == 0;
          item.locked = j == 0 ? false : !isShareLocked;
          item.filterType = 0;
          filterList.add(item);
        }
        group.filters = filterList;
        groupList.add(group);
      }
    }
    return groupList;
  }

  /**
   * Prepends the bundled music category to the server list, which grows by one. It relies on
   * musicGroups being non-null; fetchOnlineMusic ensures this by calling loadDefaultMusic first
   * when useCache is set.
   */
  private void insertDownloadedMusicGroup(List<ResourceCategory<OnlineMusicModel>> onlineMusics) {
    if (onlineMusics.size() > 0 && musicGroups.size() > 0) {
      ResourceCategory<OnlineMusicModel> group = musicGroups.get(0);
      onlineMusics.add(0, group);
    }
  }

  /**
   * Builds one bundled theme per entry of ThemeModel.previewResIds. Both string arrays and the
   * other ThemeModel arrays are read at the same index, so they need at least that many entries.
   * themeId is offset from the index, so the third theme gets 10002. Preview and cover both point
   * at the same drawable URI.
   */
  private List<OnlineThemeModel> createDefaultThemes() {
    List<OnlineThemeModel> themesList = new ArrayList<>();
    String[] themeNames =
        SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.theme_arrays_name);
    String[] defaultTexts =
        SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.theme_arrays_text);
    for (int i = 0; i < ThemeModel.previewResIds.length; i++) {
      ThemeModel themeModel = new ThemeModel();
      themeModel.fontPath = ThemeModel.fontFiles[i];
      themeModel.text = defaultTexts[i];
      themeModel.gravity = ThemeModel.gravities[i];
      themeModel.position = ThemeModel.positions[i];
      themeModel.size = ThemeModel.sizes[i];
      themeModel.marginEdge = ThemeModel.margins[i];
      themeModel.flag = i;
      // Entries default to type 0; only indexes 0, 2 and 3 are given their own types.
      themeModel.type = 0;
      if (i == 0) {
        themeModel.type = 1000;
      }
      if (i == 2) {
        themeModel.type = 1001;
      }
      if (i == 3) {
        themeModel.type = 1002;
      }
      OnlineThemeModel onlineThemeModel = new OnlineThemeModel();
      onlineThemeModel.theme = themeModel;
      onlineThemeModel.imageUrl = PackageUtils.getResourceUri(ThemeModel.previewResIds[i]);
      onlineThemeModel.coverPath = PackageUtils.getResourceUri(ThemeModel.previewResIds[i]);
      onlineThemeModel.themeId = i + 10000;
      onlineThemeModel.themeName = themeNames[i];
      onlineThemeModel.downloading = true;
      themesList.add(onlineThemeModel);
    }
    return themesList;
  }

  /**
   * Reorders each category in place, and callers may ignore the return value. Files are reversed
   * first. If the store knows the category, files with a stored, present track are filled with
   * local paths, collected and sorted newest first, and the remaining files follow in reversed
   * order. Example: files [1,2,3,4] with 2 (time 5) and 4 (time 9) stored give [4,3,2,1], then
   * [4,2], then [4,2,3,1]. Unknown categories are left reversed.
   */
  private List<ResourceCategory<OnlineMusicModel>> sortDownloadedMusics(List<ResourceCategory<OnlineMusicModel>> onlineMusics) {
    for (ResourceCategory<OnlineMusicModel> category : onlineMusics) {
      List<OnlineMusicModel> musicList = new ArrayList<>();
      Collections.reverse(category.files);
      if (musicStore.containsMusicType(category.typeId)) {
        Iterable<TrackRecord> tracks = musicStore.getMusicEntities(category.typeId);
        int position = 0;
        for (TrackRecord track : tracks) {
          for (OnlineMusicModel onlineMusic : category.files) {
            // Tracks are matched by rank, which toMusicRecord fills from the model id; the getters
            // below read back the fields that toMusicRecord wrote.
            if (track.getRank() == onlineMusic.id) {
              if (musicStore.hasMusicEntity(category.typeId, onlineMusic.id)) {
                onlineMusic.fileUrl = track.getArtist();
                onlineMusic.imageUrl = track.getTitle();
                onlineMusic.imagePath = track.getAlbum();
                onlineMusic.musicPath = track.getCoverUrl();
                onlineMusic.downloadedTime = track.getDuration();
                onlineMusic.downloaded = true;
                // position always equals the list's current size, so this insert appends.
                musicList.add(position, onlineMusic);
                position++;
              }
            }
          }
        }
        Collections.sort(musicList, new Comparator<OnlineMusicModel>() {
          public int compare(OnlineMusicModel o1, OnlineMusicModel o2) {
            return Long.valueOf(o2.downloadedTime).compareTo(Long.valueOf(o1.downloadedTime));
          }
        });
        for (int i = 0; i < category.files.size(); i++) {
          OnlineMusicModel onlineMusic = category.files.get(i);
          // contains uses equals on the same objects placed above, so files already taken as
          // downloaded are not added twice.
          if (!musicList.contains(onlineMusic)) {
            musicList.add(onlineMusic);
          }
        }
        category.files = musicList;
      }
    }
    return onlineMusics;
  }

  /**
   * Builds the bundled music list from OnlineMusicModel.musicResIds. Each raw resource is copied
   * to storage twice, once for fileUrl and once for musicPath, and each result is stored
   * separately. Ids start at 1003, so the second track gets 1004. musicStyle names are read at the
   * same index, so that array needs at least as many entries.
   */
  private List<OnlineMusicModel> createDefaultMusics() {
    List<OnlineMusicModel> musicList = new ArrayList<>();
    String[] musicNames =
        SoloVideoApplication.getAppContext().getResources().getStringArray(R.array.music_style_arrays);
    for (int i = 0; i < OnlineMusicModel.musicResIds.length; i++) {
      OnlineMusicModel music = new OnlineMusicModel();
      music.fileUrl = StorageFileUtils.copyRawMusicFile(OnlineMusicModel.musicResIds[i], musicNames[i]);
      music.musicPath = StorageFileUtils.copyRawMusicFile(OnlineMusicModel.musicResIds[i], musicNames[i]);
      music.imageUrl = PackageUtils.getResourceUri(OnlineMusicModel.coverResIds[i]);
      music.imagePath = PackageUtils.getResourceUri(OnlineMusicModel.coverResIds[i]);
      music.id = i + 1003;
      music.name = musicNames[i];
      music.downloaded = true;
      musicList.add(music);
    }
    return musicList;
  }

  /**
   * Theme counterpart of sortDownloadedMusics, with the same reverse, match, sort-newest-first and
   * append steps. Records are matched by width, which toThemeRecord fills from themeId. Each match
   * gets a fresh ThemeModel built from the record, so bundled styling on that model is replaced.
   */
  private List<ResourceCategory<OnlineThemeModel>> sortDownloadedThemes(List<ResourceCategory<OnlineThemeModel>> onlineThemes) {
    for (ResourceCategory<OnlineThemeModel> category : onlineThemes) {
      List<OnlineThemeModel> themeList = new ArrayList<>();
      Collections.reverse(category.files);
      if (themeStore.hasTheme(category.typeId)) {
        Iterable<ClipRecord> records = themeStore.getItems(category.typeId);
        int position = 0;
        for (ClipRecord clipRecord : records) {
          for (OnlineThemeModel onlineTheme : category.files) {
            if (clipRecord.getWidth() == onlineTheme.themeId) {
              if (themeStore.isItemReady(category.typeId, onlineTheme.themeId)) {
                onlineTheme.imageUrl = clipRecord.getVideoPath();
                onlineTheme.resourcePath = clipRecord.getNote();
                onlineTheme.coverPath = clipRecord.getTempPath();
                onlineTheme.smallImageUrl = clipRecord.getThemeName();
                onlineTheme.fontPath = clipRecord.getMusicPath();
                onlineTheme.theme = new ThemeModel();
                onlineTheme.theme.text = clipRecord.getSubtitle();
                onlineTheme.theme.gravity = clipRecord.getCropX();
                onlineTheme.theme.position = clipRecord.getCropY();
                onlineTheme.theme.size = clipRecord.getSpeed();
                onlineTheme.theme.color = clipRecord.getExtra();
                onlineTheme.theme.type = clipRecord.getRotation();
                onlineTheme.theme.marginEdge = clipRecord.getClipsText();
                onlineTheme.theme.fontPath = clipRecord.getTitle();
                onlineTheme.theme.assetPaths = clipRecord.getRemark();
                onlineTheme.theme.kernSpace = clipRecord.getCropWidth();
                onlineTheme.theme.lineSpace = clipRecord.getCropHeight();
                onlineTheme.downloadedTime = clipRecord.getDuration();
                onlineTheme.downloading = true;
                themeList.add(position, onlineTheme);
                position++;
              }
            }
          }
        }
        Collections.sort(themeList, new Comparator<OnlineThemeModel>() {
          public int compare(OnlineThemeModel o1, OnlineThemeModel o2) {
            return Long.valueOf(o2.downloadedTime).compareTo(Long.valueOf(o1.downloadedTime));
          }
        });
        for (int i = 0; i < category.files.size(); i++) {
          OnlineThemeModel onlineTheme = category.files.get(i);
          if (!themeList.contains(onlineTheme)) {
            themeList.add(onlineTheme);
          }
        }
        category.files = themeList;
      }
    }
    return onlineThemes;
  }

  /**
   * Converts a theme category into a Realm group record: coverUrl goes to name, typeId to count
   * and title to tag. Per item only id, name, cover, image URLs and file URL are written; the
   * ThemeModel styling that toThemeGroup reads is not set here.
   */
  public ClipGroupRecord toThemeRecord(ResourceCategory<OnlineThemeModel> group) {
    ClipGroupRecord groupRecord = new ClipGroupRecord();
    groupRecord.setName(group.coverUrl);
    groupRecord.setCount(group.typeId);
    groupRecord.setTag(group.title);
    groupRecord.setVisible(true);
    RealmList<ClipRecord> clipRecordList = new RealmList<ClipRecord>();
    for (OnlineThemeModel item : group.files) {
      ClipRecord record = new ClipRecord();
      record.setWidth(item.themeId);
      record.setImagePath(item.themeName);
      record.setTempPath(item.coverPath);
      record.setVideoPath(item.imageUrl);
      record.setThemeName(item.smallImageUrl);
      record.setFilterName(item.fileUrl);
      clipRecordList.add(record);
    }
    groupRecord.setClipList(clipRecordList);
    return groupRecord;
  }

  /**
   * Inverse of toMusicRecord: reads the same record fields back into a category, one model per
   * track in stored order. downloadedTime and the downloaded flag are left at their defaults.
   */
  public ResourceCategory<OnlineMusicModel> toMusicGroup(PlaylistRecord record) {
    ResourceCategory<OnlineMusicModel> group = new ResourceCategory<OnlineMusicModel>();
    group.typeId = record.getWidth();
    group.title = record.getName();
    group.coverUrl = record.getPath();
    group.description = record.getCover();
    List<OnlineMusicModel> nelMusicList = new ArrayList<OnlineMusicModel>();
    for (TrackRecord rec : record.getTracks()) {
      OnlineMusicModel model = new OnlineMusicModel();
      model.id = rec.getRank();
      model.name = rec.getLyrics();
      model.imageUrl = rec.getTitle();
      model.imagePath = rec.getAlbum();
      model.fileUrl = rec.getArtist();
      model.musicPath = rec.getCoverUrl();
      model.author = rec.getUrl();
      nelMusicList.add(model);
    }
    group.files = nelMusicList;
    return group;
  }

  /**
   * Inverse of toThemeRecord, plus the styling fields read into a new ThemeModel for every item,
   * so no item comes back with a null theme.
   */
  public ResourceCategory<OnlineThemeModel> toThemeGroup(ClipGroupRecord record) {
    ResourceCategory<OnlineThemeModel> group = new ResourceCategory<OnlineThemeModel>();
    group.typeId = record.getCount();
    group.title = record.getTag();
    group.coverUrl = record.getName();
    List<OnlineThemeModel> nelThemeList = new ArrayList<OnlineThemeModel>();
    for (ClipRecord rec : record.getClipList()) {
      OnlineThemeModel model = new OnlineThemeModel();
      model.themeId = rec.getWidth();
      model.themeName = rec.getImagePath();
      model.imageUrl = rec.getVideoPath();
      model.coverPath = rec.getTempPath();
      model.smallImageUrl = rec.getThemeName();
      model.fontPath = rec.getMusicPath();
      model.fileUrl = rec.getFilterName();
      model.theme = new ThemeModel();
      model.theme.text = rec.getSubtitle();
      model.theme.gravity = rec.getCropX();
      model.theme.position = rec.getCropY();
      model.theme.size = rec.getSpeed();
      model.theme.color = rec.getExtra();
      model.theme.type = rec.getRotation();
      model.theme.marginEdge = rec.getClipsText();
      model.theme.fontPath = rec.getTitle();
      model.theme.assetPaths = rec.getRemark();
      model.theme.kernSpace = rec.getCropWidth();
      model.theme.lineSpace = rec.getCropHeight();
      nelThemeList.add(model);
    }
    group.files = nelThemeList;
    return group;
  }

  /**
   * CompositeSubscription.clear unsubscribes all pending requests but leaves the composite usable.
   * The loaded flags are not reset, so a later fetch still skips its request if a result was
   * already delivered.
   */
  @Override public void clearSubscriptions() {
    subscriptions.clear();
    musicStore.close();
    themeStore.close();
  }

  @Override
  public void fetchOnlineThemes(final Callback<ResourceCategory<OnlineThemeModel>> callback,
      final boolean useCache) {
    // Once a result has been delivered, repeat calls return here without touching the callback.
    if (themesLoaded == false) {
      if (useCache) {
        loadDefaultThemes(callback);
      }
      Subscription subscription =
          ApiClient.getInstance().fetchThemes(new Subscriber<ArrayList<ResourceCategory<OnlineThemeModel>>>() {
            @Override public void onCompleted() {

            }

            // With useCache, falls back to the categories saved in Realm, reordered and merged
            // like a server result. getThemesFromDb never returns null, so only a null callback
            // skips this. onSuccess is skipped for an empty list, but the flag is still set.
            // Without cache, the callback must be non-null; the flag is cleared so a later call
            // retries.
            @Override public void onError(Throwable e) {
              LogUtil.logInfo("IEditorDataImpl", " error " + e.toString());
              if (useCache) {
                List<ResourceCategory<OnlineThemeModel>> onlineThemes = getThemesFromDb();
                if (onlineThemes != null && callback != null) {
                  onlineThemes = sortDownloadedThemes(onlineThemes);
                  mergeThemeGroup(onlineThemes);
                  if (onlineThemes.size() > 0) {
                    callback.onSuccess(onlineThemes);
                  }
                  themesLoaded = true;
                }
              } else {
                callback.onFailure();
                themesLoaded = false;
              }
            }

            // The list is saved before sorting and merging, so Realm keeps the server's order and
            // never stores the bundled group. The sort result is ignored because it reorders the
            // same category objects in place.
            @Override public void onNext(ArrayList<ResourceCategory<OnlineThemeModel>> onlineThemes) {
              if (onlineThemes != null && callback != null) {
                saveThemesToDb(onlineThemes);
                if (useCache) {
                  sortDownloadedThemes(onlineThemes);
                  mergeThemeGroup(onlineThemes);
                }
                callback.onSuccess(onlineThemes);
                themesLoaded = true;
              }
            }
          });
      subscriptions.add(subscription);
    }
  }

  /**
   * Builds fresh filter groups synchronously on every call; a null callback just discards them.
   */
  @Override public void loadThemes(String filterConfig, Callback<FilterGroup> callback) {
    List<FilterGroup> filters = createFilters();
    if (callback != null) {
      callback.onSuccess(filters);
    }
  }


  /**
   * Stores one Realm group record per category, in list order, through the theme helper.
   */
  public void saveThemesToDb(List<ResourceCategory<OnlineThemeModel>> onlineThemes) {
    for (ResourceCategory<OnlineThemeModel> category : onlineThemes) {
      ClipGroupRecord groupRecord = toThemeRecord(category);
      themeStore.addTheme(groupRecord);
      LogUtil.logInfo("IEditorDataImpl",
          " addAllThemesToDB " + onlineThemes.size() + " " + category.typeId);
    }
  }

  /**
   * Converts a music category into a playlist record, with coverUrl as path and typeId as width,
   * and marks it locked. Each file becomes a track whose rank carries the model id, which
   * sortDownloadedMusics later matches on.
   */
  public PlaylistRecord toMusicRecord(ResourceCategory<OnlineMusicModel> group) {
    PlaylistRecord playlist = new PlaylistRecord();
    playlist.setPath(group.coverUrl);
    playlist.setWidth(group.typeId);
    playlist.setName(group.title);
    playlist.setCover(group.description);
    playlist.setLocked(true);
    RealmList<TrackRecord> trackList = new RealmList<>();
    for (OnlineMusicModel item : group.files) {
      TrackRecord track = new TrackRecord();
      track.setRank(item.id);
      track.setLyrics(item.name);
      track.setAlbum(item.imagePath);
      track.setTitle(item.imageUrl);
      track.setCoverUrl(item.musicPath);
      track.setArtist(item.fileUrl);
      track.setUrl(item.author);
      trackList.add(track);
    }
    playlist.setTracks(trackList);
    return playlist;
  }

  /**
   * Rebuilds every stored theme category. Any exception ends the loop, and the categories built so
   * far are returned, so the result is never null and may be empty.
   */
  public List<ResourceCategory<OnlineThemeModel>> getThemesFromDb() {
    List<ResourceCategory<OnlineThemeModel>> themes = new ArrayList<>();
    try {
      List<ClipGroupRecord> clipGroups = themeStore.getAllThemes();
      for (ClipGroupRecord record : clipGroups) {
        LogUtil.logInfo("IEditorDataImpl",
            " getAllThemesFromDB " + clipGroups.size() + " " + record.getCount());
        ResourceCategory<OnlineThemeModel> group = toThemeGroup(record);
        themes.add(group);
      }
    } catch (Exception e) {
    }

    return themes;
  }

  /**
   * Follows the same flow as fetchOnlineThemes, except that with useCache the bundled category is
   * prepended to the server list rather than merged. On the cached-failure path, the bundled group
   * is not added at all.
   */
  @Override public void fetchOnlineMusic(final Callback<ResourceCategory<OnlineMusicModel>> callback,
      final boolean useCache) {
    if (musicLoaded == false) {
      if (useCache) {
        loadDefaultMusic(callback);
      }
      Subscription subscription =
          ApiClient.getInstance().fetchMusic(new Subscriber<ArrayList<ResourceCategory<OnlineMusicModel>>>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
              LogUtil.logInfo("IEditorDataImpl", " error " + e.toString());
              if (useCache) {
                List<ResourceCategory<OnlineMusicModel>> onlineMusics = getMusicsFromDb();
                if (onlineMusics != null && callback != null) {
                  onlineMusics = sortDownloadedMusics(onlineMusics);
                  if (onlineMusics.size() > 0) {
                    callback.onSuccess(onlineMusics);
                  }
                  musicLoaded = true;
                }
              } else {
                callback.onFailure();
                musicLoaded = false;
              }
            }

            @Override public void onNext(
                ArrayList<ResourceCategory<OnlineMusicModel>> onlineMusics) {
              if (onlineMusics != null && callback != null) {
                saveMusicsToDb(onlineMusics);
                if (useCache) {
                  // The return value is ignored because the categories are reordered in place.
                  // Sorting happens before the bundled group is prepended, so that group keeps its
                  // order.
                  sortDownloadedMusics(onlineMusics);
                  insertDownloadedMusicGroup(onlineMusics);
                }
                callback.onSuccess(onlineMusics);
                musicLoaded = true;
              }
            }
          });
      subscriptions.add(subscription);
    }
  }

  /**
   * Stores one playlist record per category, in list order, through the music helper.
   */
  public void saveMusicsToDb(List<ResourceCategory<OnlineMusicModel>> onlineMusics) {
    for (ResourceCategory<OnlineMusicModel> category : onlineMusics) {
      PlaylistRecord record = toMusicRecord(category);
      musicStore.addMusicType(record);
      LogUtil.logInfo("IEditorDataImpl",
          " addAllMusicsToDB " + onlineMusics.size() + " " + category.typeId);
    }
  }

  /**
   * Unlike getThemesFromDb, this has no exception handling, so a failure here propagates out of
   * the onError fallback.
   */
  public List<ResourceCategory<OnlineMusicModel>> getMusicsFromDb() {
    List<ResourceCategory<OnlineMusicModel>> musics = new ArrayList<>();
    List<PlaylistRecord> playlistRecords = musicStore.getAllMusicTypes();
    for (PlaylistRecord record : playlistRecords) {
      LogUtil.logInfo("IEditorDataImpl",
          " getAllMusicsFromDB " + playlistRecords.size() + " " + record.getWidth());
      ResourceCategory<OnlineMusicModel> onlineMusic = toMusicGroup(record);
      musics.add(onlineMusic);
    }
    return musics;
  }
}
