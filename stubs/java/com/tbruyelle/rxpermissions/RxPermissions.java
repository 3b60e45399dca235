package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (not served): emits whether all the permissions are granted, asking
 * the system for those that are not yet, through a headless fragment that gets the answer.
 */
public class RxPermissions {
  private static final String TAG = "RxPermissions";
  private final Activity activity;

  public RxPermissions(Activity activity) {
    this.activity = activity;
  }

  public Observable<Boolean> request(String... permissions) {
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission)
          != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    if (missing.isEmpty()) {
      return Observable.just(true);
    }
    // Unlike the library, whose request waits for a subscriber before asking, this stub asks the
    // system at once and hands back a PublishSubject, so a subscriber that arrives after the
    // answer gets nothing.
    RequestFragment fragment = new RequestFragment();
    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
        .add(fragment, TAG).commitNow();
    fragment.requestPermissions(missing.toArray(new String[0]), 42);
    return fragment.result;
  }

  public static class RequestFragment extends Fragment {
    final PublishSubject<Boolean> result = PublishSubject.create();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
      boolean granted = grantResults.length == permissions.length;
      for (int grantResult : grantResults) {
        granted &= grantResult == PackageManager.PERMISSION_GRANTED;
      }
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      result.onNext(granted);
      result.onCompleted();
    }
  }
}
