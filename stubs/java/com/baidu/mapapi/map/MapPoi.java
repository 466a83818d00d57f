/*
 * Stand-in for the Baidu map SDK's MapPoi (not the real SDK): a tapped map label. This stand-in
 * draws no labels, so none is ever made.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
