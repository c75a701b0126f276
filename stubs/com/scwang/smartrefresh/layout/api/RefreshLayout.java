// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (the 1.x package is not served here).
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * Declares far fewer methods than the library's RefreshLayout, which also has setEnableRefresh.
 */
public interface RefreshLayout {
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled);

    RefreshLayout setEnableFooterTranslationContent(boolean enabled);

    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
