package com.zenbevio.dhmakeover.util;

/**
 * The app's logger: each level goes to android.util.Log under the given tag.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Something that should not happen, such as an unknown command, logged as a warning.
     */
    public static void Alert(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
