// Stand-in for the Baidu map SDK's SuggestionSearch (a place search service, not served here): the one place it
// knows is the one in the human.location.* settings (com.baidu.location.PositionSetting); it is suggested when
// the keyword is part of its address, province, city or district. Results come on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PositionSetting;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        String keyword = option.keyword.trim();
        if (PositionSetting.address().contains(keyword) || PositionSetting.province().contains(keyword)
                || PositionSetting.city().contains(keyword) || PositionSetting.district().contains(keyword)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.pt = new LatLng(PositionSetting.latitude(), PositionSetting.longitude());
            info.address = PositionSetting.address();
            info.city = PositionSetting.city();
            info.district = PositionSetting.district();
            suggestions.add(info);
        }
        SuggestionResult result = new SuggestionResult(suggestions);
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
