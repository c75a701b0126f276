/*
 * A flow layout that places children left to right and starts a new row when the next child would
 * not fit, with 10 dp gaps horizontally and vertically. Children come from a FlowAdapter.
 * setAdapter registers this view as its listener, and every onDataChanged removes all children and
 * creates one view per data item through getView followed by initView. onMeasure and onLayout
 * apply the same wrap rule, so the rows laid out match the size that was measured. GONE children
 * are skipped and take no space. Layout params are always MarginLayoutParams, so margins count as
 * part of each child's width and height.
 */
package com.vallavan.human.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.human.view.history.FlowAdapter;

/**
 * 流式标签布局：子项从左到右排，一行放不下就换行；子项由 FlowAdapter 提供。
 */
public class TBFoldLayout extends ViewGroup implements FlowAdapter.OnDataChangedListener {
    private FlowAdapter<?> adapter;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public TBFoldLayout(Context context) {
        this(context, null);
    }

    public TBFoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBFoldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (10 * density);
        verticalSpacing = (int) (10 * density);
    }

    /**
     * adapter must not be null. Views are built immediately, so the data should already be in the
     * adapter or arrive later through onDataChanged.
     */
    public void setAdapter(FlowAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        removeAllViews();
        for (int i = 0; i < adapter.getData().size(); i++) {
            addItem(adapter, i);
        }
    }

    /**
     * The generic helper binds the wildcard type, so the item read from getData can be passed back
     * into the same adapter's getView and initView.
     */
    private <T> void addItem(FlowAdapter<T> flowAdapter, int position) {
        T item = flowAdapter.getData().get(position);
        View view = flowAdapter.getView(this, item, position);
        flowAdapter.initView(view, item, position);
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width the limit is Integer.MAX_VALUE, so every child goes in one
        // row.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Zero used width lets every child measure against the full content width, regardless
            // of what is already in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A new row starts only when the current one already has a child. A child wider than
            // the limit therefore sits alone on its own row instead of causing empty rows.
            // Example: limit 300, spacing 20, row at 200, next child 90: 200 + 20 + 90 = 310 >
            // 300, so it wraps.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is added only between children, never before the first child of a row.
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added after the loop. With no visible children, the height is
        // just the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        // resolveSize keeps the wanted size under AT_MOST, up to the given bound, and uses the
        // given size under EXACTLY.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Here x already includes the spacing after the previous child. So x + childWidth >
            // maxRight reduces to the onMeasure test lineWidth + spacing + childWidth >
            // maxLineWidth, and rows break at the same children when laid out at the measured
            // width.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // Children are placed inside their margins. The margin area still counts toward x and
            // the row height.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Other param types fail this check, so addView converts them through
     * generateLayoutParams(LayoutParams). That keeps the MarginLayoutParams casts in onMeasure and
     * onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
