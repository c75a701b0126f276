// Stand-in for the Baidu map SDK's OnGetSuggestionResultListener (a place search service, not served here).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
