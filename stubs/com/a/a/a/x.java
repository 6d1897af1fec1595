// Stand-in for the analytics library's settings calls used by com.qq.e.report.EventReporter: each setting is written to android.util.Log.
package com.a.a.a;

import android.util.Log;

public class x {

    /** setting called before start */
    public static void m() {
        Log.i(Analytics.TAG, "setting m");
    }

    /** setting called before start */
    public static void b() {
        Log.i(Analytics.TAG, "setting b");
    }
}
