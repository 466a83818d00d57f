/*
 * Stand-in for the Baidu location SDK's listener (not the real SDK): one method, called on the
 * main thread with each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
