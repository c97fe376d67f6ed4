/*
 * Stand-in for SafeDK's instrumentation bridge: the hook before Application.onCreate only logs.
 */
package com.safedk.android.internal;

import android.app.Application;

import com.safedk.android.utils.Logger;

public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
        Logger.d("SafeDK: appClassOnCreateBefore " + application.getClass().getName());
    }
}
