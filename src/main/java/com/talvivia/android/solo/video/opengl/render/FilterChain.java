/*
 * Keeps three filters, previous, current and next, around a position in a circular list and
 * switches between them with a horizontal swipe. handleTouch turns a drag into a direction and a
 * pixel offset, and drawFrame then draws the current filter beside the incoming one, split at that
 * offset with scissor rectangles. On release a Scroller animates the split on to the screen width
 * or back to zero. When a long enough drag finishes, the filters rotate one step and the listener
 * receives the new FilterBean. setCurrentIndex creates, initialises and sizes all three; otherwise
 * callers use initFilters and setViewSize before drawing.
 */
package com.talvivia.android.solo.video.opengl.render;

import android.opengl.GLES20;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.opengl.filter.BaseFilter;
import com.talvivia.android.solo.video.opengl.filter.ImageFilter;
import com.talvivia.android.solo.video.opengl.filter.TextureFilter;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.view.SoloCameraGLSurfaceView;

import java.nio.FloatBuffer;
import java.util.List;

public class FilterChain {

  private int screenWidth = DensityUtils.getScreenWidth(SoloVideoApplication.getAppContext());
  private BaseFilter previousFilter;
  private BaseFilter currentFilter;
  private BaseFilter nextFilter;
  private List<FilterBean> filters;
  private int viewWidth;
  private int viewHeight;
  private SoloCameraGLSurfaceView.FilterChangedListener listener;
  private int filterIndex;
  /**
   * isScrolling is true while the release animation runs, and touchDownX is -1 after a release.
   * scrollOffset is the split position in pixels; scrollDirection is 1 for a rightward drag, -1
   * for leftward and 0 when idle. pendingSwitch says whether the animation ends in a switch.
   */
  boolean isScrolling;
  int touchDownX;
  int scrollOffset;
  int scrollDirection;
  boolean pendingSwitch;
  private Scroller scroller = new Scroller(SoloVideoApplication.getAppContext());

  public FilterChain(List<FilterBean> filters) {
    this.filters = filters;
    refreshFilters();
  }

  /**
   * filterType 0 and 1 select ImageFilter and TextureFilter with the bean's image path; any other
   * value gets a plain BaseFilter.
   */
  private BaseFilter createFilter(FilterBean filterBean) {
    if (filterBean.filterType == 0) {
      return new ImageFilter(filterBean.imagepath);
    } else if (filterBean.filterType == 1) {
      return new TextureFilter(filterBean.imagepath);
    } else {
      return new BaseFilter();
    }
  }

  /**
   * The list must be non-empty. With one entry, all three filters are separate instances of the
   * same bean. The filters they replace are destroyed; the new instances are not initialised here.
   */
  private void refreshFilters() {
    if (filters != null) {
      if (currentFilter != null) {
        previousFilter.destroy();
        nextFilter.destroy();
        currentFilter.destroy();
      }
      previousFilter = createFilter(filters.get(getPreviousIndex()));
      nextFilter = createFilter(filters.get(getNextIndex()));
      currentFilter = createFilter(filters.get(getCurrentIndex()));
    }
  }

  private void applySize(int viewWidth, int viewHeight) {
    currentFilter.setSize(viewWidth, viewHeight);
    previousFilter.setSize(viewWidth, viewHeight);
    nextFilter.setSize(viewWidth, viewHeight);

    currentFilter.setSurfaceSize(viewWidth, viewHeight);
    previousFilter.setSurfaceSize(viewWidth, viewHeight);
    nextFilter.setSurfaceSize(viewWidth, viewHeight);
  }


  private void drawScrollForward(int textureId, FloatBuffer vertexBuffer,
      FloatBuffer textureBuffer) {
    // While the Scroller runs, the split follows its x. computeScrollOffset first returns false
    // after the end position has been reported, so the last split frame is drawn at that position
    // before the switch here.
    if (isScrolling && scroller.computeScrollOffset()) {
      scrollOffset = scroller.getCurrX();
      drawSplitPrevious(textureId, vertexBuffer, textureBuffer);
    } else {
      drawSplitPrevious(textureId, vertexBuffer, textureBuffer);
      if (isScrolling) {
        // After a switch the listener gets the bean at the new index. In either case the gesture
        // state resets, so drawFrame returns to drawing the current filter alone.
        if (pendingSwitch) {
          moveToPrevious();
          if (listener != null) {
            listener.onFilterChanged(filters.get(filterIndex));
          }
        }

        scrollOffset = 0;
        scrollDirection = 0;
        isScrolling = false;
      }
    }
  }


  private void moveToPrevious() {
    decrementIndex();
    // Current becomes next and previous becomes current, so only the dropped filter is destroyed
    // and only one new filter is created, initialised and sized.
    nextFilter.destroy();
    nextFilter = currentFilter;
    currentFilter = previousFilter;
    previousFilter = createFilter(filters.get(getPreviousIndex()));
    previousFilter.init();
    previousFilter.setSurfaceSize(viewWidth, viewHeight);
    previousFilter.setSize(viewWidth, viewHeight);
    pendingSwitch = false;
  }


  private void drawScrollBackward(int textureId, FloatBuffer vertexBuffer,
      FloatBuffer textureBuffer) {
    if (isScrolling && scroller.computeScrollOffset()) {
      scrollOffset = scroller.getCurrX();
      drawSplitNext(textureId, vertexBuffer, textureBuffer);
    } else {
      drawSplitNext(textureId, vertexBuffer, textureBuffer);
      if (isScrolling) {
        if (pendingSwitch) {
          moveToNext();
          if (listener != null) {
            listener.onFilterChanged(filters.get(filterIndex));
          }
        }
        scrollOffset = 0;
        scrollDirection = 0;
        isScrolling = false;
      }
    }
  }

  private void moveToNext() {
    incrementIndex();
    previousFilter.destroy();
    previousFilter = currentFilter;
    currentFilter = nextFilter;
    nextFilter = createFilter(filters.get(getNextIndex()));
    nextFilter.init();
    nextFilter.setSurfaceSize(viewWidth, viewHeight);
    nextFilter.setSize(viewWidth, viewHeight);
    pendingSwitch = false;
  }


  /**
   * Previous fills the left scrollOffset pixels and current the rest: with width 1080 and offset
   * 300, previous covers x 0 to 300 and current 300 to 1080.
   */
  private void drawSplitPrevious(int textureId, FloatBuffer vertexBuffer,
      FloatBuffer textureBuffer) {
    GLES20.glViewport(0, 0, viewWidth, viewHeight);
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
    GLES20.glScissor(0, 0, scrollOffset, viewHeight);
    previousFilter.drawFrame(textureId, vertexBuffer, textureBuffer);
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);


    GLES20.glViewport(0, 0, viewWidth, viewHeight);
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
    GLES20.glScissor(scrollOffset, 0, viewWidth - scrollOffset, viewHeight);
    currentFilter.drawFrame(textureId, vertexBuffer, textureBuffer);
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

  }

  /**
   * Wraps around: index 0 in a list of 5 gives 4.
   */
  private int getPreviousIndex() {
    int result = filterIndex - 1;
    if (result < 0) {
      result = filters.size() - 1;
    }
    return result;
  }

  /**
   * Current keeps the left part and next takes the rightmost scrollOffset pixels, so a leftward
   * drag reveals next from the right edge.
   */
  private void drawSplitNext(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    GLES20.glViewport(0, 0, viewWidth, viewHeight);
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
    GLES20.glScissor(0, 0, viewWidth - scrollOffset, viewHeight);
    currentFilter.drawFrame(textureId, vertexBuffer, textureBuffer);
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);


    GLES20.glViewport(0, 0, viewWidth, viewHeight);
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
    GLES20.glScissor(viewWidth - scrollOffset, 0, scrollOffset, viewHeight);
    nextFilter.drawFrame(textureId, vertexBuffer, textureBuffer);
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
  }


  private int getNextIndex() {
    int result = filterIndex + 1;
    if (result >= filters.size()) {
      result = 0;
    }
    return result;
  }

  private int getCurrentIndex() {
    return filterIndex;
  }

  private void incrementIndex() {
    filterIndex++;
    if (filterIndex >= filters.size()) {
      filterIndex = 0;
    }
  }


  private void decrementIndex() {
    filterIndex--;
    if (filterIndex < 0) {
      filterIndex = filters.size() - 1;
    }
  }

  public void initFilters() {
    previousFilter.init();
    nextFilter.init();
    currentFilter.init();
  }

  /**
   * Rebuilds all three filters around the new index, then initialises and sizes them; the index
   * must lie within the list.
   */
  public void setCurrentIndex(int currentIndex) {
    this.filterIndex = currentIndex;
    refreshFilters();
    initFilters();
    applySize(viewWidth, viewHeight);
  }

  /**
   * The size is kept for the filters that moveToNext and moveToPrevious create later.
   */
  public void setViewSize(int viewWidth, int viewHeight) {
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    applySize(viewWidth, viewHeight);
  }

  public void drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    // Idle draws only the current filter; a rightward drag splits with the previous filter and a
    // leftward one with the next.
    if (scrollDirection == 0 && scrollOffset == 0) {
      currentFilter.drawFrame(textureId, vertexBuffer, textureBuffer);
    } else if (scrollDirection == 1) {
      drawScrollForward(textureId, vertexBuffer, textureBuffer);
    } else if (scrollDirection == -1) {
      drawScrollBackward(textureId, vertexBuffer, textureBuffer);
    }
  }


  public void handleTouch(MotionEvent event) {
    // Touches are ignored while the release animation runs.
    if (!isScrolling) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchDownX = (int) event.getX();
          break;
        case MotionEvent.ACTION_MOVE: {
          // touchDownX is -1 only after a release, so moves without a new down are ignored; the
          // offset is the absolute drag distance.
          if (touchDownX != -1) {
            int currentX = (int) event.getX();
            if (currentX > touchDownX) {
              scrollDirection = 1;
            } else {
              scrollDirection = -1;
            }
            scrollOffset = Math.abs(currentX - touchDownX);
          }
        }
        break;
        case MotionEvent.ACTION_UP:
          if (touchDownX != -1 && scrollOffset != 0) {
            isScrolling = true;
            touchDownX = -1;
            // Past a third of the screen width the split animates on to screenWidth and the switch
            // is kept; otherwise it animates back to 0. Durations scale with the remaining
            // distance: on a 1080 screen, release at 540 runs 50 ms, and a cancel from 200 runs 18
            // ms.
            if (scrollOffset > screenWidth / 3) {
              scroller.startScroll(scrollOffset, 0, screenWidth - scrollOffset, 0,
                  (int) (100 * (1 - scrollOffset * 1f / screenWidth)));
              pendingSwitch = true;
            } else {
              scroller.startScroll(scrollOffset, 0, -scrollOffset, 0,
                  (int) (100f * scrollOffset / screenWidth));
              pendingSwitch = false;
            }
          }

          break;
      }
    }
  }

  public void setListener(SoloCameraGLSurfaceView.FilterChangedListener listener) {
    this.listener = listener;
  }

  public void setFilters(List<FilterBean> filters) {
    // Replaces the contents of the list passed to the constructor in place, so the caller's list
    // changes too. filterIndex is kept and must stay below the new size; the new filters are not
    // initialised here.
    this.filters.clear();
    this.filters.addAll(filters);
    refreshFilters();
  }
}
