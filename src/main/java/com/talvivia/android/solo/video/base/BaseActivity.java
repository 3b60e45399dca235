/*
 * Base for screens that gives each subclass one fixed startup order: set the layout, bind views
 * with ButterKnife, register on the default EventBus, then call initViews and loadData. It also
 * pairs analytics pause and resume calls, finishes on the toolbar home button, and offers a
 * Handler whose messages reach dispatchMessage.
 */
package com.talvivia.android.solo.video.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

  public Handler handler;

  public BaseActivity() {
    // Made in the constructor, so the handler uses the looper of the constructing thread; its
    // messages reach dispatchMessage, which does nothing unless a subclass overrides it.
    handler = new ActivityHandler(this);
  }

  protected abstract int getLayoutId();

  protected abstract void initViews();

  protected abstract void loadData();

  protected void dispatchMessage(Message msg) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
    }
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initViews();
    loadData();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onEvent(String event) {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private static class ActivityHandler extends Handler {
    BaseActivity activity;

    public ActivityHandler(BaseActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      int messageId = msg.what;
      activity.dispatchMessage(msg);
    }
  }
}
