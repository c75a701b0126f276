// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshInitializer: global settings applied to every layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
