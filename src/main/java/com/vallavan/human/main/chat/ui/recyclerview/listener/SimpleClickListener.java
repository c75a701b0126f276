/*
 * Turns touches on a RecyclerView into item and child click callbacks without consuming them.
 * onInterceptTouchEvent feeds each event to a GestureDetector made for the current RecyclerView.
 * Single taps and long presses go to dispatch, which finds the row under the finger and drops
 * header positions. It then uses findChild to choose between the item callbacks and the clickable
 * child callbacks.
 */
package com.vallavan.human.main.chat.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.human.main.chat.ui.recyclerview.adapter.IRecyclerView;

/**
 * 列表项的点击和长按. 点在项里可点击的子控件上时算子控件的点击; 头部不回调.
 */
public abstract class SimpleClickListener<T extends IRecyclerView> implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // A detector is built for each new RecyclerView, so its context matches the view being
        // touched.
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        // 只看手势, 不拦截: 子控件照常收到触摸
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Never called here, because onInterceptTouchEvent always returns false.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @SuppressWarnings("unchecked")
    private void dispatch(MotionEvent e, boolean longPress) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return;
        }
        // Unchecked: the RecyclerView's adapter must be a T.
        T adapter = (T) recyclerView.getAdapter();
        int position = recyclerView.getChildAdapterPosition(itemView);
        // NO_POSITION appears while a row is being removed or laid out. The position passed on
        // still includes headers: with one header, the first contact is reported as 1, which
        // RecentContactAdapter.getItem maps to data index 0.
        if (adapter == null || position == RecyclerView.NO_POSITION || position < adapter.getHeaderLayoutCount()) {
            return;
        }
        // Coordinates are shifted into the row's own frame before its children are searched.
        View child = findChild(itemView, e.getX() - itemView.getLeft(), e.getY() - itemView.getTop(), longPress);
        if (child == null) {
            if (longPress) {
                onItemLongClick(adapter, itemView, position);
            } else {
                onItemClick(adapter, itemView, position);
            }
        } else if (longPress) {
            onItemChildLongClick(adapter, child, position);
        } else {
            onItemChildClick(adapter, child, position);
        }
    }

    /**
     * 点 (x, y) (相对 parent) 下面可点击 (或可长按) 的子控件, 没有时为 null
     */
    private static View findChild(View parent, float x, float y, boolean longPress) {
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        // Children are scanned last to first, so the child normally drawn on top wins. The search
        // is depth-first, so the innermost clickable view beats a clickable ancestor. Bounds
        // include left and top but exclude right and bottom: a child spanning 10 to 50 is hit at x
        // 10 but not at x 50. Invisible and gone children are skipped, and a child with no
        // clickable match lets overlapping siblings beneath it be tried.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            View inner = findChild(child, x - child.getLeft(), y - child.getTop(), longPress);
            if (inner != null) {
                return inner;
            }
            if (longPress ? child.isLongClickable() : child.isClickable()) {
                return child;
            }
        }
        return null;
    }
}
