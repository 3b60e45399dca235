package com.zhy.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Stand-in for base-rvadapter's MultiItemTypeAdapter (not served): holds the items and passes
 * item clicks to its listener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
  protected List<T> mDatas;
  protected OnItemClickListener mOnItemClickListener;

  public MultiItemTypeAdapter(List<T> datas) {
    mDatas = datas;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  protected void setListener(final ViewHolder holder) {
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return mOnItemClickListener != null
            && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
      }
    });
  }

  /**
   * A null list counts as zero items in this stub, unlike the library's adapter, which calls
   * size() on the list directly.
   */
  @Override public int getItemCount() {
    return mDatas == null ? 0 : mDatas.size();
  }

  public List<T> getDatas() {
    return mDatas;
  }
}
