/*
 * Stand-in for the Baidu search SDK's POI listener (not the real SDK). The app declares one but
 * runs no POI search, so this stand-in has no PoiSearch that would call it.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
