/*
 * Stand-in for Freeline's FreelineCore (not the real library): Freeline is a development tool for
 * quick rebuilds, so init does nothing here.
 */
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {

    public static void init(Application application) {
    }
}
