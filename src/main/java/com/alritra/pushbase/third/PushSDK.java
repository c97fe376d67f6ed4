/*
 * Lets the SDK register a channel with the params, pass it the user id and the message handler,
 * and tell it of the activity's creation and each new intent.
 */
package com.alritra.pushbase.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alritra.pushbase.callback.IPushMessageCallback;
import com.alritra.pushbase.params.PushParams;

/**
 * One push channel, as the push SDK drives it.
 */
public interface PushSDK {
    void regist(Context context, PushParams params);

    void setUserId(String userId);

    void setMessageHandler(IPushMessageCallback callback);

    void onCreate(Activity activity);

    void onNewIntent(Intent intent);
}
