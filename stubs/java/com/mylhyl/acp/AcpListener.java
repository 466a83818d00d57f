/*
 * Stand-in for Acp's AcpListener (not the real library).
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
