/*
 * Application subclass that starts the push manager and passes lifecycle events to
 * FrameworkHelper. onCreate goes through the static safedk_AppContext_onCreate, which runs
 * Application.onCreate first through superOnCreate, then PushSDKManager, then FrameworkHelper.
 */
package com.zenbevio.dhmakeover;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.alritra.pushbase.PushSDKManager;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

public class AppContext extends Application {
    private static String TAG = "AppContext";
    private static boolean isLowMemory_;

    public static void safedk_AppContext_onCreate(AppContext app) {
        app.superOnCreate();
        //初始化 PushSDK
        PushSDKManager.getInstance().applicationCreate(app);
        FrameworkHelper.ApplicationOnCreate(app);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FrameworkHelper.ApplicationAttachBaseContext(base, this);
        // MultiDex.install adds the secondary dex files to the class loader; code that needs
        // classes from them must run after it.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FrameworkHelper.ApplicationOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/zenbevio/dhmakeover/AppContext;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_AppContext_onCreate(this);
    }

    /**
     * Lets the static method run Application.onCreate, which it cannot reach through super.
     */
    private void superOnCreate() {
        super.onCreate();
    }
}
