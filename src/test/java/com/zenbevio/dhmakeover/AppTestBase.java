package com.zenbevio.dhmakeover;

import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unityhost.UnityHost;

/** Each test starts with the app launched as Android launches it, and closes it afterwards. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<UnityPlayerActivity> app;

    @Before
    public void launchApp() {
        UnityPlayer.sentMessages.clear();
        app = UnityHost.launch(null);
    }

    @After
    public void closeApp() {
        if (app != null && !app.get().isDestroyed()) {
            app.pause().stop().destroy();
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a static call as the game makes it and lets the app settle. */
    protected static void sdk(String json) {
        FrameworkHelper.callSDKFunction(json);
        UnityHost.settle();
    }

    /** The SDK replies among the messages the game received from the given one on, oldest first. */
    private static List<JSONObject> repliesSince(int sent) throws JSONException {
        List<JSONObject> replies = new ArrayList<>();
        for (String[] message : UnityPlayer.sentMessages.subList(sent, UnityPlayer.sentMessages.size())) {
            if (message[0].equals("androidSDKInterface")) {
                replies.add(new JSONObject(UnityHost.describe(message).split(" ", 2)[1]));
            }
        }
        return replies;
    }

    /** The SDK replies the game received with this cmd, oldest first. */
    protected static List<JSONObject> replies(String cmd) throws JSONException {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject reply : repliesSince(0)) {
            if (cmd.equals(reply.getString("cmd"))) {
                replies.add(reply);
            }
        }
        return replies;
    }

    /** The cmds of the SDK replies the game received from the given message on. */
    protected static List<String> cmdsSince(int sent) throws JSONException {
        List<String> cmds = new ArrayList<>();
        for (JSONObject reply : repliesSince(sent)) {
            cmds.add(reply.getString("cmd"));
        }
        return cmds;
    }

    /** The lines logged under the tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
