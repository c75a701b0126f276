// Stand-in for EasyPopup (not served here): a PopupWindow wrapper that hands its content to a listener once built.
package com.zyyoona7.popup;

import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup> {
    private OnViewListener mOnViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    @Override
    protected void onViewCreated(View contentView) {
        if (mOnViewListener != null) {
            mOnViewListener.initViews(contentView, this);
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
