/*
 * Stand-in for the SDK maker's sign-in and billing SDK (a sign-in and billing service is not
 * rebuilt here): its settings, the lifecycle calls it takes, and its API (AloneApi).
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class AloneSdk {

    private static final AloneConfig configs = new AloneConfig();
    private static final AppInjector appInjector = new AppInjector();
    private static final ActInjector actInjector = new ActInjector();
    private static final AloneApi aloneApi = new AloneApi();
    private static volatile boolean logEnable;

    public static void logEnable(boolean enable) {
        logEnable = enable;
    }

    static void log(String msg) {
        if (logEnable) {
            Log.i("AloneSdk", msg);
        }
    }

    public static AloneConfig getConfigs() {
        return configs;
    }

    public static AppInjector getAppInjector() {
        return appInjector;
    }

    public static ActInjector getActInjector() {
        return actInjector;
    }

    public static AloneApi getAloneApi() {
        return aloneApi;
    }

    /** The application's lifecycle, as the SDK hears it. */
    public static class AppInjector {
        public void attachBaseContext(Context base, Application application) {
            log("attachBaseContext " + application.getPackageName());
        }

        public void onCreate(Application application) {
            log("application onCreate");
        }

        public void onConfigurationChanged(Configuration newConfig) {
            log("onConfigurationChanged " + newConfig);
        }
    }

    /** The activity's lifecycle, as the SDK hears it. */
    public static class ActInjector {
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            log("onCreate " + activity.getLocalClassName());
        }

        public void onStart(Activity activity) {
            log("onStart");
        }

        public void onRestart(Activity activity) {
            log("onRestart");
        }

        public void onResume(Activity activity) {
            log("onResume");
        }

        public void onPause(Activity activity) {
            log("onPause");
        }

        public void onStop(Activity activity) {
            log("onStop");
        }

        public void onDestroy(Activity activity) {
            log("onDestroy");
        }

        public void onNewIntent(Activity activity, Intent intent) {
            log("onNewIntent " + intent);
        }

        public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
            log("onResult " + requestCode + " " + resultCode);
        }

        public void onBackPressed(Activity activity) {
            log("onBackPressed");
        }
    }
}
