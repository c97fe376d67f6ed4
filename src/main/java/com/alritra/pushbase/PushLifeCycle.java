package com.alritra.pushbase;

import android.app.Activity;
import android.content.Intent;

import com.alritra.pushbase.third.PushSDK;
import com.alritra.pushbase.third.manager.PushSDKRegister;

/**
 * Hands the activity's launch and new intents to each push channel, which picks out the ones that
 * come from a tapped notification.
 */
public class PushLifeCycle {

    private static final PushLifeCycle ins = new PushLifeCycle();

    public static PushLifeCycle getIns() {
        return ins;
    }

    public void onCreate(Activity activity) {
        for (PushSDK sdk : PushSDKRegister.getInstance().getAllSDK()) {
            sdk.onCreate(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        for (PushSDK sdk : PushSDKRegister.getInstance().getAllSDK()) {
            sdk.onNewIntent(intent);
        }
    }
}
