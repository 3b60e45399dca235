/*
 * Exercises DialogUtils' update, rate and share dialogs on a bare Activity, and
 * SharePlatformsProvider, which finds share targets among the installed packages. Packages are put
 * into the shadow package manager with install before a dialog is shown. Each dialog is reached
 * through ShadowDialog.getLatestDialog and driven by clicks or raw touches on its views. Outcomes
 * are read from the intents started, from PreferencesManager and from whether the activity or the
 * dialog closed.
 */
package com.talvivia.android.solo.video.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.source.SharePlatformsProvider;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  private Activity activity;

  @Before public void setUp() {
    // A plain Activity hosts every dialog in these tests.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private static void install(String packageName) {
    // Only the package name is set, enough for code that asks whether a package is installed.
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  private static void click(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
  }

  private static AppUpdateInfo update(int version, int minimum) {
    // Builds the info from JSON with Gson, as served data would arrive, so the keys must match
    // AppUpdateInfo's serialized names; the url field holds a package id.
    return new Gson().fromJson("{\"versionCode\":" + version + ",\"minVersionCode\":" + minimum
        + ",\"detail\":\"New\",\"url\":\"com.example.app\"}", AppUpdateInfo.class);
  }

  @Test public void theUpdateDialogOpensTheStoreOrClosesTheScreenBelowTheMinimum() {
    install("com.android.vending");
    DialogUtils.showUpdateDialog(activity, update(2, 0));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("New", ((TextView) dialog.findViewById(R.id.update_detail_txv)).getText().toString());
    // The update button turns the url's package id into a market details link.
    click(dialog, R.id.update_update_txv);
    Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("market://details?id=com.example.app", store.getDataString());

    // With minVersionCode 1 set, cancel finishes the host activity.
    DialogUtils.showUpdateDialog(activity, update(2, 1));
    click(ShadowDialog.getLatestDialog(), R.id.update_cancel_txv);
    assertTrue(activity.isFinishing());
  }

  /** Touches the star bar at the given fraction of its width. */
  private static void rate(Dialog dialog, float fraction) {
    View stars = dialog.findViewById(R.id.rate_star_container);
    View bar = dialog.findViewById(R.id.rate_rating_bar);
    // The bar is laid out 500 px wide so an x position maps to a fraction of it; the touches go to
    // the container around it.
    bar.layout(0, 0, 500, 50);
    long now = SystemClock.uptimeMillis();
    // Example: 0.9 gives x = 450 and 0.3 gives x = 150.
    float x = 500 * fraction;
    stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    // Down and up at the same time and point form a tap.
    stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
  }

  @Test public void ratingLeadsToTheStoreOrToFeedbackOrIsPutOff() {
    install("com.android.vending");
    DialogUtils.showRateDialog(activity, null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A high rating, 0.9 of the width, makes the button lead to the store and marks the app as
    // rated.
    rate(dialog, 0.9f);
    click(dialog, R.id.rate_feedback_txv);
    assertTrue(PreferencesManager.getInstance().getBoolean("KEY_HAVE_RATED", false));
    assertEquals("market://details?id=" + activity.getPackageName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

    DialogUtils.showRateDialog(activity, null);
    dialog = ShadowDialog.getLatestDialog();
    // A low rating, 0.3 of the width, leaves the button labelled feedback, and it then opens a
    // mail draft.
    rate(dialog, 0.3f);
    assertEquals(activity.getString(R.string.common_feedback),
        ((TextView) dialog.findViewById(R.id.rate_feedback_txv)).getText().toString());
    click(dialog, R.id.rate_feedback_txv);
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());

    DialogUtils.showRateDialog(activity, null);
    click(ShadowDialog.getLatestDialog(), R.id.rate_cancel_txv);
    // Cancel stores the time it was put off, so the value is above 0.
    assertTrue(PreferencesManager.getInstance().getLong("KEY_RATE_LAST_TIME", 0) > 0);
  }

  @Test public void theShareDialogListsInstalledPlatformsAndSendsTheVideo() throws Exception {
    install("com.whatsapp");
    install("com.facebook.orca");
    List<ShareItem> items = new ArrayList<>();
    SharePlatformsProvider provider = new SharePlatformsProvider(ServiceProvider.getDefaultService());
    // Results arrive through the callback, possibly later, so each load is waited on until it has
    // delivered items.
    provider.loadShareTargets(items::addAll);
    Wait.until(() -> !items.isEmpty());
    // A second load on the same provider lists each platform once again.
    List<ShareItem> again = new ArrayList<>();
    provider.loadShareTargets(again::addAll);
    Wait.until(() -> !again.isEmpty());
    assertEquals(2, again.size());
    // In the order of R.array.share_platforms: Messenger before WhatsApp.
    assertEquals(R.string.common_messenger, items.get(0).labelRes);
    assertEquals(R.string.common_whatsapp, items.get(1).labelRes);

    File video = new File(activity.getExternalFilesDir(null), "saved.mp4");
    video.createNewFile();
    ShareItem share = new ShareItem();
    share.url = video.getPath();
    // The dialog receives the listed items and, in share.url, the file to send.
    DialogUtils.showShareDialog(activity, null, items, share);
    RecyclerView grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_recyclerview);
    // Laid out by hand so the grid has holders; position 1 is the second listed platform.
    grid.measure(0, 0);
    grid.layout(0, 0, 480, 200);
    grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    // The send targets the chosen platform's package and streams the saved file.
    assertEquals("com.whatsapp", sent.getPackage());
    assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("saved.mp4"));
    // The dialog dismisses itself after the send.
    assertNull(ShadowDialog.getLatestDialog().isShowing() ? "still showing" : null);
  }
}
