package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

/**
 * The form apps subclass: receive and click are theirs to write, a finished delivery is ignored.
 */
public abstract class PushMessageCallback implements IPushMessageCallback {
    @Override
    public void onMessageComplete(PushEnum push) {
    }
}
