/*
 * Gives the app one shared instance whose calls each pass straight to the SDKManager singleton.
 * Before init, the token report logs that init must come first and the channel register lists no
 * channel, since both read their params from SDKManager.
 */
package com.alritra.pushbase;

import android.app.Application;
import android.content.Context;

import com.alritra.pushbase.callback.IPushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushParams;

/**
 * The app's entry to the push SDK; each call is handed on to {@link SDKManager}.
 */
public class PushSDKManager {

    private static final PushSDKManager instance = new PushSDKManager();

    public static PushSDKManager getInstance() {
        return instance;
    }

    public void applicationCreate(Application application) {
        SDKManager.getInstance().onApplicationCreate(application);
    }

    public void init(Context context, PushParams params) {
        SDKManager.getInstance().init(context, params);
    }

    public void setMessageHandler(IPushMessageCallback callback) {
        SDKManager.getInstance().setMessageHandler(callback);
    }

    public void setUserId(String userId) {
        SDKManager.getInstance().setUserId(userId);
    }
}
