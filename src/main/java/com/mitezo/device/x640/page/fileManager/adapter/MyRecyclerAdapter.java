/*
 * Base adapter of the file-manager grids: inflates mLayoutId for every row, hands the row's
 * holder, item and position to convert, and passes row clicks and long presses on with the
 * row's position.
 */
package com.mitezo.device.x640.page.fileManager.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * mContext, mLayoutId and mList have no setter here. onCreateViewHolder needs the first two, and
 * onBindViewHolder needs mList, before any row is shown.
 */
public abstract class MyRecyclerAdapter<T> extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    protected int mLayoutId;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public abstract void convert(ViewHolder holder, T itemObject, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout. Passing parent without attaching gives the row the
        // parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener fields are read at click time, so a listener set after binding still fires.
        // The position passed is the one from this bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        // Returning true always consumes the long press, even with no listener, so a click does
        // not follow it.
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position);
            }
            return true;
        });
        convert(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are cached by id, so findViewById runs once per id per row. A missing id is
         * stored as null and searched again on every call.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }
    }
}
