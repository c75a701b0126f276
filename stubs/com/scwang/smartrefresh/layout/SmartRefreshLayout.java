// Stand-in for SmartRefreshLayout 1.x (the 1.x package is not served here): a vertical ViewGroup around its
// one content view. Pulling down at the top of the content refreshes, pulling up at its end (or scrolling to
// its end, with auto load-more) loads more; the header and footer from the global creators show meanwhile, and
// finishRefresh()/finishLoadMore() end those states. The global initializer's settings are applied to each layout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, which drags the header and content with the finger and animates
 * them, this stub stacks header, content and footer in a LinearLayout and only shows or hides the
 * header and footer.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshInitializer sInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableFooterFollowWhenNoMoreData;
    private boolean mEnableFooterTranslationContent = true;
    private boolean mEnableScrollContentWhenRefreshed = true;
    private boolean mEnableScrollContentWhenLoaded = true;
    private boolean mEnableOverScrollDrag;
    private boolean mEnableOverScrollBounce;
    private int mPrimaryColor;
    private final int mTouchSlop;
    private float mDownY;
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sInitializer != null) {
            sInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
            mContent.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            mContent.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                // auto load-more: the content was scrolled to its end
                if (mEnableAutoLoadMore && !v.canScrollVertically(1) && v.canScrollVertically(-1)) {
                    autoLoadMore();
                }
            });
        }
        // With no creator set, this stub adds no header or footer, and a layout built in code gets
        // none, since only inflation adds them; the library falls back to its own default header
        // and footer.
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeader.getView().setVisibility(GONE);
            if (mPrimaryColor != 0) {
                mHeader.getView().setBackgroundColor(mPrimaryColor);
            }
        }
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mFooter.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooter.getView().setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Starts a refresh as a pull would. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || mRefreshListener == null) {
            return false;
        }
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.getView().setVisibility(VISIBLE);
            mHeader.onStateChanged(true);
        }
        mRefreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading more as a pull at the end would. */
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mLoadMoreListener == null) {
            return false;
        }
        if (!mEnableLoadMoreWhenContentNotFull && mContent != null && !mContent.canScrollVertically(-1)
                && !mContent.canScrollVertically(1)) {
            return false;
        }
        mLoading = true;
        if (mFooter != null) {
            mFooter.getView().setVisibility(VISIBLE);
            mFooter.onStateChanged(true);
        }
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.onStateChanged(false);
            mHeader.getView().setVisibility(GONE);
        }
        if (mContent != null && mEnableScrollContentWhenRefreshed) {
            mContent.scrollTo(0, 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.onStateChanged(false);
            mFooter.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mContent == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
                    mDragDirection = -1;
                }
                return mDragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && mDragDirection != 0) {
            float dy = event.getY() - mDownY;
            // The stub acts on release once the drag passes three touch slops; the library
            // compares the drag with the header or footer height.
            if (mDragDirection > 0 && dy > mTouchSlop * 3) {
                autoRefresh();
            } else if (mDragDirection < 0 && dy < -mTouchSlop * 3) {
                autoLoadMore();
            }
            mDragDirection = 0;
            return true;
        }
        return mDragDirection != 0 || super.onTouchEvent(event);
    }

    /**
     * The stub stores this flag but never reads it, as with footer translation, scroll when loaded
     * and both overscroll setters; the library acts on each of them.
     */
    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        mEnableScrollContentWhenRefreshed = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * Only the first color is kept, and it tints only the header's background when set before
     * inflation ends; the library passes all the colors to both header and footer.
     */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) {
            mPrimaryColor = ContextCompat.getColor(getContext(), colorIds[0]);
        }
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
