/*
 * Listens for the system close-system-dialogs broadcast and turns its reason extra into an
 * EnabledFlag posted on the default EventBus. The reasons home key, recent apps, lock and assist
 * set enabled to true. Any other or missing reason still posts a flag, left as constructed.
 * Broadcasts with other actions are only logged.
 */
package com.talvivia.android.solo.video.util.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.solo.video.data.model.EnabledFlag;

import org.greenrobot.eventbus.EventBus;

public class HomeWatcherReceiver extends BroadcastReceiver {
	//日志鉴别TAG
	private static final String TAG = "HomeReceiver";
	//系统对话框关闭原因的键
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	//系统最近任务列表键常量
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	//系统主页,后台键常量
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	//系统lock，power键常量
	private static final String SYSTEM_DIALOG_REASON_LOCK_KEY = "lock";
	private static final String SYSTEM_DIALOG_REASON_ASSIST_KEY = "assist";
	private static HomeWatcherReceiver instance = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logDebug(TAG, "onReceive: action: " + action);
		if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// android.intent.action.CLOSE_SYSTEM_DIALOGS
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			LogUtil.logDebug(TAG, "reason: " + reason);
			EnabledFlag homeFlag = new EnabledFlag();
			// The constant sits on the left of equals, so a null reason fails every branch instead
			// of throwing.
			if(SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
				//home键
				LogUtil.logDebug(TAG, "homekey");
				homeFlag.enabled = true;
			} else if(SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
				// 长按Home键或切换任务
				LogUtil.logDebug(TAG, "long press home key or activity switch");
				homeFlag.enabled = true;
			} else if(SYSTEM_DIALOG_REASON_LOCK_KEY.equals(reason)) {
				//锁屏
				LogUtil.logDebug(TAG, "lock");
				homeFlag.enabled = true;
			} else if(SYSTEM_DIALOG_REASON_ASSIST_KEY.equals(reason)) {
				// 助手键
				LogUtil.logDebug(TAG, "assist");
				homeFlag.enabled = true;
			}
			// A flag is posted for every close-system-dialogs broadcast, not only for the four
			// listed reasons, so subscribers need to read enabled.
			EventBus.getDefault().post(homeFlag);
		}
	}
}
