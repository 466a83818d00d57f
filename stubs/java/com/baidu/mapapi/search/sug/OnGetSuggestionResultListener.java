/*
 * Stand-in for the Baidu search SDK's suggestion listener (not the real SDK).
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
