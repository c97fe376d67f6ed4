package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

/**
 * What the app hears of push messages: a received message, a tapped one, and a finished delivery.
 */
public interface IPushMessageCallback {
    void onMessageReceive(PushEnum push, String msg);

    void onMessageClick(PushEnum push, String msg);

    void onMessageComplete(PushEnum push);
}
