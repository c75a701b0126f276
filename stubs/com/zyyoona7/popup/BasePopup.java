// Stand-in for EasyPopup's BasePopup (not served here): a PopupWindow wrapper whose setters chain.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {
    // yGravity of showAtAnchorView
    private static final int Y_CENTER = 0;
    /**
     * These gravity values are private in this stub, so callers pass bare ints; EasyPopup exposes
     * them as public constants of its YGravity and XGravity.
     */
    private static final int Y_ABOVE = 1;
    private static final int Y_BELOW = 2;
    private static final int Y_ALIGN_TOP = 3;
    private static final int Y_ALIGN_BOTTOM = 4;
    // xGravity of showAtAnchorView
    private static final int X_CENTER = 0;
    private static final int X_LEFT = 1;
    private static final int X_RIGHT = 2;
    private static final int X_ALIGN_LEFT = 3;
    private static final int X_ALIGN_RIGHT = 4;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private int mLayoutId;
    private View mContentView;
    private int mAnimationStyle;
    /**
     * Starts false here, so without setFocusAndOutsideEnable(true) the window takes no focus and
     * an outside touch does not close it; EasyPopup starts this flag as true.
     */
    private boolean mFocusAndOutsideEnable;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContentView(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return self();
    }

    /** Focusable, and a touch outside closes it. */
    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return self();
    }

    /** Inflates the content and builds the window; the content's views are ready after this. */
    public T apply() {
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onViewCreated(mContentView);
        return self();
    }

    protected abstract void onViewCreated(View contentView);

    /** Places the popup against the anchor (yGravity 2 = below it, xGravity 0 = centred on it), then moves it by x, y. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        // The size is measured once here with unspecified specs and used as is; EasyPopup also
        // re-reads the size after layout and updates the position, which this stub does not.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        // Offsets from the anchor's bottom-left corner, where showAsDropDown puts the popup.
        int xOff = 0;
        switch (xGravity) {
            case X_CENTER:
                xOff = (anchor.getWidth() - width) / 2;
                break;
            case X_LEFT:
                xOff = -width;
                break;
            case X_RIGHT:
                xOff = anchor.getWidth();
                break;
            case X_ALIGN_RIGHT:
                xOff = anchor.getWidth() - width;
                break;
            case X_ALIGN_LEFT:
            default:
                break;
        }
        int yOff = 0;
        switch (yGravity) {
            case Y_CENTER:
                yOff = -(anchor.getHeight() + height) / 2;
                break;
            case Y_ABOVE:
                yOff = -(anchor.getHeight() + height);
                break;
            case Y_ALIGN_TOP:
                yOff = -anchor.getHeight();
                break;
            case Y_ALIGN_BOTTOM:
                yOff = -height;
                break;
            case Y_BELOW:
            default:
                break;
        }
        mPopupWindow.showAsDropDown(anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
