/*
 * Checks what a launch leaves behind, what the running activity forwards, and how a second launch
 * behaves. A launch installs AppContext, configures AloneSdk from the release URL resource with
 * client id 10001, and sends the start replies to the game. Lifecycle and input calls on
 * UnityPlayerActivity reach the player in call order. A second activity finishes in onCreate
 * without a player, while the first keeps running and can be relaunched after closing.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alritra.alonesdk.AloneSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unityhost.UnityHost;

public class AppStartTest extends AppTestBase {

    @Test
    public void launchReadsTheSettingsAndSendsTheStartReplies() throws Exception {
        assertTrue(context() instanceof AppContext);
        assertEquals(context().getString(R.string.login_release_url), AloneSdk.getConfigs().getServer());
        assertEquals("10001", AloneSdk.getConfigs().getClientId());
        assertEquals(1, replies("adbox_init_success").size());
        // The launch's googleId reply pairs the host's fixed ANDROID_ID with a googleId that must
        // not be empty.
        JSONObject ids = replies("get_googleId_success").get(0);
        assertEquals(UnityHost.ANDROID_ID, ids.getString("deviceId"));
        assertFalse(ids.getString("googleId").isEmpty());
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        UnityPlayerActivity activity = app.get();
        UnityPlayer player = activity.mUnityPlayer;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This constructor builds a multi-character key event; both key events reach the player,
        // giving two "injectEvent KeyEvent" entries.
        activity.dispatchKeyEvent(new KeyEvent(0, "text", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onWindowFocusChanged(false);
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // The expected list opens with "start" and "resume" because the launch in launchApp
        // already ran them before these calls.
        app.pause().stop().destroy();
        assertEquals(java.util.Arrays.asList("start", "resume", "injectEvent KeyEvent", "injectEvent KeyEvent",
                "injectEvent MotionEvent", "windowFocusChanged false", "lowMemory", "pause", "stop", "destroy"),
                player.calls);
        // containsAll checks only that each callback was logged under AloneSdk, not their order.
        assertTrue(logs("AloneSdk").containsAll(java.util.Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy")));
    }

    @Test
    public void aSecondInstanceFinishesAtOnceAndTheAppRelaunchesAfterClosing() {
        // Android calls no further lifecycle method of an activity that finishes in onCreate.
        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        assertTrue(second.get().isFinishing());
        // A finished second instance never creates its own player, so the running player stays the
        // only one.
        assertEquals(null, second.get().mUnityPlayer);
        second.destroy();
        assertFalse(app.get().isFinishing());

        app.pause().stop().destroy();
        // The reassigned controller is the one closeApp closes after the test.
        app = UnityHost.launch(null);
        assertFalse(app.get().isFinishing());
        assertTrue(shadowOf(app.get()).getContentView() instanceof UnityPlayer);
    }
}
