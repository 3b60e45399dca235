/*
 * Shows a two-column grid of either theme or music categories decoded from a JSON extra, and opens
 * the matching detail screen on tap. Each cell gets a badge drawn from a stored per-category
 * record. loadData picks exactly one branch from the type extra, so only one adapter and one
 * helper are ever built; onDestroy and onEvent rely on that by checking which is non-null. Binding
 * and clicks ask the presenter for the highest item id in a category and compare it with the
 * stored value to decide whether the badge comes back. Incoming event strings refresh the grid or
 * close the screen.
 */
package com.talvivia.android.solo.video.store.view;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.data.realm.PlaylistRecord;
import com.talvivia.android.solo.video.store.contract.MaxIdContract;
import com.talvivia.android.solo.video.store.presenter.MaxIdPresenter;
import com.talvivia.android.solo.video.store.realm.GridSpaceDecoration;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme/Music更多列表的Activity
 */

public class StoreMoreActivity extends BaseActivity implements MaxIdContract.View {

	@BindView(R.id.common_toolbar)
	Toolbar mToolbar;

	@BindView(R.id.rv)
	RecyclerView mRecyclerView;

	@BindView(R.id.toolbar_title)
	TextView mTitle;

	/**
	 * Only the adapter for the branch chosen in loadData is created; the other stays null, which
	 * onEvent checks before refreshing.
	 */
	private CommonAdapter<ResourceCategory<OnlineThemeModel>> themeAdapter;

	private CommonAdapter<ResourceCategory<OnlineMusicModel>> musicAdapter;

	/**
	 * Assigned only in setPresenter; convert and both click handlers dereference it, so it must be
	 * set before the grid binds its first item.
	 */
	private MaxIdContract.Presenter presenter;

	/**
	 * Exactly one of these helpers is created, matching the adapter that was built; onDestroy
	 * closes whichever one is non-null.
	 */
	private RealmThemeHelper themeStore;
	private RealmMusicHelper musicStore;


	/**
	 * 启动
	 *
	 * @param mContext 上下文
	 * @param data     data
	 */
	public static void start(Context mContext, String data, String type) {
		// data must be a JSON array of ResourceCategory objects; a type equal to
		// STORE_MORE_TYPE_MUSIC selects music, and any other value, including none, shows themes.
		Intent intent = new Intent(mContext, StoreMoreActivity.class);
		intent.putExtra("MOREDATA", data);
		intent.putExtra("MORETYPE", type);
		mContext.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.store_theme_more;
	}

	@Override
	public void setPresenter(MaxIdContract.Presenter presenter) {
		this.presenter = presenter;
		this.presenter.start();
	}


	public void showTitle(String showTitle) {
		mTitle.setText(showTitle);
	}


	@Override
	protected void initViews() {
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		getSupportActionBar();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void loadData() {
		mToolbar.setNavigationIcon(R.mipmap.ic_store_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//初始化数据
		Intent intent = getIntent();
		String data = intent.getStringExtra("MOREDATA");
		String moreType = intent.getStringExtra("MORETYPE");
		// Two columns; the GridSpaceDecoration added after the branch puts the gap between cells.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		Gson gson = new Gson();
		// Comparing from the constant side means a missing extra (null) falls into the theme
		// branch instead of throwing.
		if ("STORE_MORE_TYPE_MUSIC".equals(moreType)){
			showMusic(data,moreType,gson);
		}else {
			showThemes(data,moreType,gson);
		}
		// The spacing handed to GridSpaceDecoration is DensityUtils.dp2px applied to 18.
		int demention = DensityUtils.dp2px(this, 18);
		mRecyclerView.addItemDecoration(new GridSpaceDecoration(demention));
		// Nothing here keeps this instance; the presenter field is filled only through
		// setPresenter.
		new MaxIdPresenter(this);
	}

	private void showThemes(String data, final String moreType, Gson gson) {
		//初始化数据
		themeStore = new RealmThemeHelper();
		String showTitle = getResources().getString(R.string.common_themes);
		showTitle(showTitle);
		// The decoded list is shared by the adapter and the click handler, so a grid position
		// indexes it directly.
		final ArrayList<ResourceCategory<OnlineThemeModel>> themes = gson.fromJson(data, new TypeToken<List<ResourceCategory<OnlineThemeModel>>>() {
		}.getType());
		themeAdapter = new CommonAdapter<ResourceCategory<OnlineThemeModel>>(this, R.layout.store_item, themes) {

			@Override
			protected void convert(ViewHolder holder, ResourceCategory<OnlineThemeModel> onlineThemeModel, int position) {
				// Categories the user has never opened show the badge, as the layout does.
				if (themeStore.hasTheme((onlineThemeModel.typeId))) {
					// For a category already stored, the highest theme id now offered is compared
					// with the order value saved on the first tap. For example, a stored 5 and a
					// current 7 make updateStatus mark it visible with 7, while a current 5
					// changes nothing.
					int maxThemeId = presenter.getMaxThemeId(onlineThemeModel.files);
					ClipGroupRecord clipGroupRecord = themeStore.getTheme(onlineThemeModel.typeId);
					if (maxThemeId > clipGroupRecord.getOrder()) {
						themeStore.updateStatus(onlineThemeModel.typeId, true, maxThemeId);
					}
					// The badge follows the visible flag of the record as it was fetched before
					// the update above.
					if (clipGroupRecord.isVisible()) {
						holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
					} else {
						holder.getView(R.id.store_item_new_image).setVisibility(View.INVISIBLE);
					}
				} else {
					holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
				}
				holder.setText(R.id.store_item_tv, onlineThemeModel.title);
				ImageView imageView = holder.getView(R.id.store_item_image);
				ImageLoader.getInstance().loadWithPlaceholder(StoreMoreActivity.this, onlineThemeModel.coverUrl, R.color.colorPrimary, imageView);
			}
		};
		themeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
				ResourceCategory<OnlineThemeModel> themeModel = themes.get(position);
				// The first tap creates the record with the current highest theme id as order and
				// visible false, so the badge stays off until a higher id appears. Later taps call
				// setEnabled with false instead.
				if (!themeStore.hasTheme(themeModel.typeId)) {
					ClipGroupRecord clipGroupRecord = new ClipGroupRecord();
					clipGroupRecord.setOrder(presenter.getMaxThemeId(themeModel.files));
					clipGroupRecord.setVisible(false);
					clipGroupRecord.setCount(themeModel.typeId);
					clipGroupRecord.setName(themeModel.coverUrl);
					clipGroupRecord.setTag(themeModel.title);
					// The record must exist before ThemeInfoActivity starts, because that screen
					// takes its title from getTheme(typeId).getTag(), and the tag is set to the
					// title here.
					themeStore.addTheme(clipGroupRecord);
				} else {
					//更新数据
					themeStore.setEnabled(themeModel.typeId, false);
				}
				List<OnlineThemeModel> onlineThemes = themeModel.files;
				Gson gson = new Gson();
				// Only this category's files go on, re-serialised as JSON, together with the
				// typeId that keys the stored records.
				String data = gson.toJson(onlineThemes);
				//发送数据和类型id
				ThemeInfoActivity.start(StoreMoreActivity.this, data, themeModel.typeId);
			}

			@Override
			public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		mRecyclerView.setAdapter(themeAdapter);
	}

	private void showMusic(String data, final String moreType, Gson gson) {
		musicStore = new RealmMusicHelper();
		String showTitle = getResources().getString(R.string.common_music);
		showTitle(showTitle);
		final ArrayList<ResourceCategory<OnlineMusicModel>> musics = gson.fromJson(data, new TypeToken<List<ResourceCategory<OnlineMusicModel>>>() {
		}.getType());
		musicAdapter = new CommonAdapter<ResourceCategory<OnlineMusicModel>>(this, R.layout.store_item, musics) {

			@Override
			protected void convert(ViewHolder holder, ResourceCategory<OnlineMusicModel> onlineMusicModel, int position) {
				if (musicStore.containsMusicType(onlineMusicModel.typeId)) {
					// Same scheme as the theme grid, using PlaylistRecord: height holds the
					// highest music id seen. A larger current id calls setEnabledAndOrder with
					// true and the new id, and the badge follows isLocked.
					int maxMusicId = presenter.getMaxMusicId(onlineMusicModel.files);
					PlaylistRecord findTypeRecord = musicStore.findMusicType(onlineMusicModel.typeId);
					if (maxMusicId > findTypeRecord.getHeight()) {
						musicStore.setEnabledAndOrder(onlineMusicModel.typeId, true, maxMusicId);
					}
					if (findTypeRecord.isLocked()) {
						holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
					} else {
						holder.getView(R.id.store_item_new_image).setVisibility(View.INVISIBLE);
					}
				} else {
					holder.getView(R.id.store_item_new_image).setVisibility(View.VISIBLE);
				}
				holder.setText(R.id.store_item_tv, onlineMusicModel.title);
				ImageView imageView = holder.getView(R.id.store_item_image);
				ImageLoader.getInstance().loadWithPlaceholder(StoreMoreActivity.this, onlineMusicModel.coverUrl, R.color.colorPrimary, imageView);
			}
		};
		musicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
				ResourceCategory<OnlineMusicModel> musicModel = musics.get(position);
				// A new PlaylistRecord stores the highest music id as height, locked false, the
				// typeId as width, and the category's cover URL, title and description. An
				// existing one gets setEnabled with false.
				if (!musicStore.containsMusicType(musicModel.typeId)) {
					PlaylistRecord playlistRecord = new PlaylistRecord();
					playlistRecord.setHeight(presenter.getMaxMusicId(musicModel.files));
					playlistRecord.setLocked(false);
					playlistRecord.setWidth(musicModel.typeId);
					playlistRecord.setPath(musicModel.coverUrl);
					playlistRecord.setName(musicModel.title);
					playlistRecord.setCover(musicModel.description);
					musicStore.addMusicType(playlistRecord);
				} else {
					//更新数据
					musicStore.setEnabled(musicModel.typeId, false);
				}
				List<OnlineMusicModel> onlineMusics = musicModel.files;
				Gson gson = new Gson();
				String data = gson.toJson(onlineMusics);
				//发送数据和类型id
				MusicInfoActivity.start(StoreMoreActivity.this, data, musicModel.typeId);
			}

			@Override
			public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		mRecyclerView.setAdapter(musicAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.stop();
		// loadData created only one helper, so the else-if closes whichever exists.
		if (themeStore != null) {
			themeStore.close();
		} else if (musicStore != null) {
			musicStore.close();
		}
	}

	@Subscribe
	@Override
	public void onEvent(String data) {
		// The first string is the one ThemeInfoActivity posts from onPause, and the last is the
		// one it posts from postDownloadEvent. The adapter null checks cover the branch that was
		// not built.
		if ("EVENT_STORE_UPDATE_THEME_ISHIDENEW_STATUS".equals(data) && themeAdapter != null) {
			themeAdapter.notifyDataSetChanged();
		} else if ("EVENT_STORE_UPDATE_MUSIC_ONCLICK_STATUS".equals(data) && musicAdapter != null) {
			musicAdapter.notifyDataSetChanged();
		} else if ("EVENT_STORE_FINSH_TOP_VIEW".equals(data)) {
			finish();
		}
	}

}
