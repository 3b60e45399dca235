package com.talvivia.android.solo.video.base;

/**
 * Implemented by views that show and hide a progress indicator.
 */
public interface LoadingView {

  void showLoading();

  void hideLoading();
}
