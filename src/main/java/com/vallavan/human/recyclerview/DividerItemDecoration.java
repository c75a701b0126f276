/*
 * Spaces list or grid items and paints the gaps with the divider colour. getItemOffsets reserves
 * the space and onDraw fills it. For a GridLayoutManager, the gap is shared out horizontally
 * across the columns, and a bottom gap is added to every row except the last. For any other layout
 * manager, each item except the last gets a bottom gap. It is drawn as a bar across the list width
 * minus the list padding and the optional left and right insets.
 */
package com.vallavan.human.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：纵向列表在条目下方画一条 height 像素高的色条（最后一条不画），左右可留空；
 * 网格列表在条目之间留出 height 像素的间隔并涂上该颜色。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;

    public DividerItemDecoration(Context context, int color, int height) {
        this(context, color, height, 0, 0);
    }

    /**
     * @param paddingLeft  分割线左侧留空（像素），如头像下方不画线
     * @param paddingRight 分割线右侧留空（像素）
     */
    public DividerItemDecoration(Context context, int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // 正在移除的条目没有位置
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // The column comes from position % spanCount, which matches only when every item takes
            // exactly one span.
            int column = position % spanCount;
            // 每列分到的左右间隔加起来相同，各列宽度一致
            outRect.left = column * height / spanCount;
            outRect.right = height - (column + 1) * height / spanCount;
            // This compares the item's row with the last row. With 7 items in 3 columns, the last
            // row is 6 / 3 = 2, so items 0 to 5 get a bottom gap and item 6 does not.
            if (position / spanCount < (count - 1) / spanCount) {
                outRect.bottom = height;
            }
        } else if (position < count - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (layoutManager instanceof GridLayoutManager) {
                // 条目四周的间隔
                int left = layoutManager.getDecoratedLeft(child);
                int top = layoutManager.getDecoratedTop(child);
                int right = layoutManager.getDecoratedRight(child);
                int bottom = layoutManager.getDecoratedBottom(child);
                // These three rectangles cover the left, right and bottom offsets. The grid
                // reserves no top offset, so nothing is drawn above the item.
                c.drawRect(left, top, child.getLeft(), bottom, paint);
                c.drawRect(child.getRight(), top, right, bottom, paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bottom, paint);
            } else {
                // The bar runs from the child's bottom to its decorated bottom. For the last item
                // the offset is 0, so the rectangle is empty.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + paddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - paddingRight,
                        layoutManager.getDecoratedBottom(child), paint);
            }
        }
    }
}
