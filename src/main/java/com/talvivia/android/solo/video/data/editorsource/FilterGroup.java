package com.talvivia.android.solo.video.data.editorsource;

import com.talvivia.android.solo.video.data.bean.FilterBean;

import java.util.List;

/**
 * One tab of filters: type 0 (B), 1 (C) or 2 (F), as EditorDataImpl builds them.
 */
public class FilterGroup {
  public int type;
  public List<FilterBean> filters;

  /**
   * Unlocks every filter of the group, as after the share that frees it.
   */
  public void clearSelection() {
    for (FilterBean filter : filters) {
      filter.locked = false;
    }
  }
}
