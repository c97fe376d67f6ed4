/*
 * Stand-in for the Unity engine's player view (Unity itself is not part of this project): a plain
 * view that takes the activity's lifecycle and input calls, and records and logs each message sent
 * to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Each message sent to the game, as {object, method, message}, oldest first. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    /** The lifecycle and input calls this player received, oldest first. */
    public final List<String> calls = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusableInTouchMode(true);
    }

    public static synchronized void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + object + "." + method + " " + message);
        sentMessages.add(new String[] {object, method, message});
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void start() {
        calls.add("start");
    }

    public void stop() {
        calls.add("stop");
    }

    public void destroy() {
        calls.add("destroy");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged " + hasFocus);
    }

    /** The engine takes every event it is given. */
    public boolean injectEvent(InputEvent event) {
        calls.add("injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
