/*
 * Stand-in for SafeDK's instrumentation logger: logs what the instrumented calls report.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
