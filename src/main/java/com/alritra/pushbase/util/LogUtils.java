package com.alritra.pushbase.util;

import android.util.Log;

import com.alritra.pushbase.manager.SDKManager;

/**
 * The push SDK's log: info lines only while the push params enable logs, errors always.
 */
public class LogUtils {

    private static final String TAG = "PushSDK";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (SDKManager.getInstance().isLogEnable()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
