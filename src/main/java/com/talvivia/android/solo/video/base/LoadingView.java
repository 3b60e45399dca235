package com.talvivia.android.solo.video.base;

/**
 * Implemented by presenters: start begins their loads and stop cancels them.
 */
public interface LoadingView {

  void start();

  void stop();
}
