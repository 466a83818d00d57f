/*
 * Stand-in for the Baidu search SDK's PoiDetailResult (not the real SDK): type only.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
