/*
 * Stand-in for AutoLayout's configuration (not the real library; the class name is the library's
 * own spelling). The stand-in layouts scale nothing, so there is nothing to configure.
 */
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg instance = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
