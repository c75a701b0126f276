/*
 * Holds the items for a layout that builds each item's view in two steps. It tells one registered
 * listener when the list changes, so the layout can redo its arrangement.
 */
package com.vallavan.human.view.history;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * TBFoldLayout 的数据：每项先 getView 创建视图，再 initView 填内容；数据变化后 notifyDataChanged 重新排布。
 */
public abstract class FlowAdapter<T> {
    /**
     * Starts empty rather than null; setNewData keeps the caller's list itself, so later outside
     * edits reach the layout only after notifyDataChanged.
     */
    private List<T> data = new ArrayList<>();
    private OnDataChangedListener onDataChangedListener;

    public abstract View getView(ViewGroup parent, T item, int position);

    public abstract void initView(View view, T item, int position);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data;
        notifyDataChanged();
    }

    /**
     * Does nothing while no listener is set.
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged();
        }
    }

    /**
     * Only one listener is kept: a second call replaces the first, and null detaches it.
     */
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
