/*
 * The start: does the Unity engine's part and no more. It launches the app as Android does
 * (AppContext from the manifest, then UnityPlayerActivity), prints what the game receives, then
 * performs each line of the file named by -Dcalls as the game's C# scripts, Android or the player
 * would, and prints what the game receives and what the device shows after it. Run with
 * mvn test -Dtest=UnityHost -Dcalls=FILE; the README gives the format of the lines.
 */
package unityhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alritra.growsdk.third.GrowSDKFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.dhmakeover.AudioCenter;
import com.zenbevio.dhmakeover.UnityAndroidHelper;
import com.zenbevio.dhmakeover.UnityPlayerActivity;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

/**
 * A JUnit test only so that Robolectric supplies the Android runtime; the single test, run, plays
 * a whole session, and the fields below carry its state from one line of the calls file to the
 * next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSoundPool.class)
public class UnityHost {

    /** This device's Android id. */
    public static final String ANDROID_ID = "5e1f0c2a7b3d4e6f";

    private ActivityController<UnityPlayerActivity> controller;
    private UnityAndroidHelper unityAndroidHelper;
    /**
     * Made on the first AudioCenter line with the activity and then kept, as is
     * unityAndroidHelper, so state such as a loaded sound carries over to later lines.
     */
    private AudioCenter audioCenter;
    private GrowSDKFirebaseMessagingService messagingService;
    /**
     * Index into UnityPlayer.sentMessages of the first message not yet printed, so each message is
     * printed once.
     */
    private int printedMessages;
    /**
     * The dialog printed last; the same dialog still showing after later lines is not printed
     * again.
     */
    private AlertDialog printedDialog;

    /**
     * Grants the permissions that the manifest asks for, as Android does at install, then launches
     * the app's activity with the intent (null for a launcher tap) and lets it settle.
     */
    public static ActivityController<UnityPlayerActivity> launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built so the app reads this fixed id wherever it asks for the
        // Android id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        try {
            // Grants the whole requestedPermissions list of the app's own package, so the app's
            // permission checks find them granted with no prompt.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until it and the app's background work have been quiet for a while. */
    public static void settle() {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Ends only after five checks in a row find the main looper idle and no executor thread
        // running, 20 ms apart, so about 100 ms of quiet; a pending task or a busy thread resets
        // the count to 0, and five quiet checks then count 1 to 5.
        for (int quiet = 0; quiet < 5; ) {
            if (!mainLooper.isIdle()) {
                quiet = 0;
                mainLooper.idle();
                continue;
            }
            quiet = backgroundBusy() ? 0 : quiet + 1;
            try {
                // Gives background threads time to finish and post their results to the main
                // looper before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether a thread of the app's executors is running a task. */
    private static boolean backgroundBusy() {
        // Executors' default thread factory names its threads pool-N-thread-M; a pool thread
        // waiting for work is not RUNNABLE.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** A message the game received, as "object.method message"; SDK replies decoded from Base64. */
    public static String describe(String[] message) {
        // message holds the object name, the method name and the text; only text sent to
        // androidSDKInterface is decoded, so ["Main", "OnReady", "1"] gives "Main.OnReady 1".
        String text = message[2];
        if (message[0].equals("androidSDKInterface")) {
            text = new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        return message[0] + "." + message[1] + " " + text;
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        controller = launch(null);
        printDevice();
        printReceived();
        if (calls != null) {
            // Lines are trimmed; blank lines and lines starting with # are skipped without being
            // echoed.
            for (String line : Files.readAllLines(Paths.get(calls))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    // A failing line is printed with ! and the run goes on; its settle is skipped,
                    // so work it posted runs in the next line's settle.
                    perform(line);
                    settle();
                } catch (InvocationTargetException e) {
                    System.out.println("! " + e.getCause());
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                // Printed after every line, failed or not, so a line's partial effects still show.
                printDevice();
                printDialog();
                printReceived();
            }
        }
        controller.pause().stop().destroy();
    }

    private void printReceived() {
        while (printedMessages < UnityPlayer.sentMessages.size()) {
            System.out.println("< " + describe(UnityPlayer.sentMessages.get(printedMessages++)));
        }
    }

    /** Prints each activity the app started and the vibration it made since the last call. */
    private void printDevice() {
        Intent started;
        // getNextStartedActivity removes each intent it returns from the queue, so every started
        // activity is printed once.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("[activity] " + started.getAction()
                    + (started.getData() == null ? "" : " " + started.getData()));
        }
        ShadowVibrator vibrator = shadowOf(controller.get().getSystemService(Vibrator.class));
        if (vibrator.getMilliseconds() > 0) {
            System.out.println("[vibrate] " + vibrator.getMilliseconds() + " ms");
            // Reset so the same vibration is not printed again after the next line.
            ShadowVibrator.reset();
        }
    }

    /** Presses the button with the label on the dialog that is showing, as the player does. */
    private static void tap(String label) {
        AlertDialog dialog = showingDialog();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        // With no dialog showing the loop runs over nothing and reaches the exception; otherwise
        // positive, negative and neutral are tried in that order, hidden buttons skipped, and the
        // label must equal the button text exactly.
        for (int which : dialog == null ? new int[0] : buttons) {
            Button button = dialog.getButton(which);
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label + " on a dialog that is showing");
    }

    /** The latest dialog the app opened, while it shows; else null. */
    private static AlertDialog showingDialog() {
        // Only the latest dialog is looked at; an older dialog still showing behind it is not
        // found.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void printDialog() {
        AlertDialog dialog = showingDialog();
        // Each dialog is printed once, after the first line at whose end it shows.
        if (dialog == null || dialog == printedDialog) {
            return;
        }
        printedDialog = dialog;
        List<String> texts = new ArrayList<>();
        // Texts come in depth-first view order and include button labels, since buttons are
        // TextViews.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("[dialog] " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is GONE or INVISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so the dialog stays on one output line; empty texts are
            // left out.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void perform(String line) throws Exception {
        // The target runs to the first space and the rest, trimmed, is its argument text; with no
        // space the arguments are an empty JSON array, so a method without parameters still fits.
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String args = space < 0 ? "[]" : line.substring(space + 1).trim();
        switch (target) {
            case "onNewIntent":
                Intent intent = new Intent(controller.get(), UnityPlayerActivity.class);
                // Arguments are a JSON object of extras: a number becomes a long extra, so 3.7 is
                // put as 3, and any other value is put as its string, so true becomes "true".
                JSONObject extras = new JSONObject(args);
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (extras.get(key) instanceof Number) {
                        intent.putExtra(key, extras.getLong(key));
                    } else {
                        intent.putExtra(key, extras.getString(key));
                    }
                }
                controller.newIntent(intent);
                return;
            case "GrowSDKFirebaseMessagingService.onMessageReceived":
                messagingService().onMessageReceived(new RemoteMessage(strings(new JSONObject(args))));
                return;
            case "GrowSDKFirebaseMessagingService.onNewToken":
                messagingService().onNewToken(new JSONArray(args).getString(0));
                return;
            case "GrowSDKFirebaseMessagingService.onDeletedMessages":
                messagingService().onDeletedMessages();
                return;
            case "tap":
                // The label is the rest of the line as it stands, not JSON, so it may contain
                // spaces.
                tap(args);
                return;
            case "notifications":
                if (!args.equals("on") && !args.equals("off")) {
                    throw new IllegalArgumentException("notifications on or off, not " + args);
                }
                shadowOf((NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE))
                        .setNotificationsEnabled(args.equals("on"));
                return;
            default:
                break;
        }
        int dot = target.indexOf('.');
        // With no dot the class name is empty and the line fails as an unknown call;
        // "AudioCenter.play" splits into "AudioCenter" and "play".
        String className = target.substring(0, Math.max(dot, 0));
        String method = target.substring(dot + 1);
        switch (className) {
            case "FrameworkHelper":
                // Called with no instance, so only FrameworkHelper's static methods can be
                // reached.
                call(FrameworkHelper.class, null, method, new JSONArray(args));
                break;
            case "UnityAndroidHelper":
                if (unityAndroidHelper == null) {
                    unityAndroidHelper = new UnityAndroidHelper();
                }
                call(UnityAndroidHelper.class, unityAndroidHelper, method, new JSONArray(args));
                break;
            case "AudioCenter":
                if (audioCenter == null) {
                    audioCenter = new AudioCenter(10, controller.get());
                }
                call(AudioCenter.class, audioCenter, method, new JSONArray(args));
                break;
            default:
                throw new IllegalArgumentException("unknown call: " + target);
        }
    }

    private GrowSDKFirebaseMessagingService messagingService() {
        // Created once through Robolectric's service lifecycle, then reused by every messaging
        // line.
        if (messagingService == null) {
            messagingService = Robolectric.setupService(GrowSDKFirebaseMessagingService.class);
        }
        return messagingService;
    }

    private static Map<String, String> strings(JSONObject object) throws JSONException {
        // Every value is read with getString, so 5 arrives as "5"; the HashMap keeps no key order.
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    /** Calls the method whose parameters the arguments fit, the activity standing for a Context. */
    private void call(Class<?> type, Object target, String name, JSONArray args) throws Exception {
        // getMethods lists public methods, inherited ones included, in no fixed order, so when two
        // same-named overloads both fit, either may be invoked.
        for (Method method : type.getMethods()) {
            Object[] values = method.getName().equals(name) ? fit(method.getParameterTypes(), args, controller.get()) : null;
            if (values != null) {
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " " + args);
    }

    private static Object[] fit(Class<?>[] types, JSONArray args, Activity activity) throws JSONException {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // A parameter the activity can be assigned to, such as Context, Activity or Object,
            // takes the activity and uses no JSON argument.
            if (type.isInstance(activity)) {
                values[i] = activity;
                continue;
            }
            if (next == args.length()) {
                return null;
            }
            // JSON arguments fill the other parameters in order; only String, boolean, int, float
            // and String[] can take one, and a number is truncated for an int, so 2.9 gives 2.
            Object arg = args.get(next++);
            if (type == String.class && arg instanceof String || type == boolean.class && arg instanceof Boolean) {
                values[i] = arg;
            } else if (type == int.class && arg instanceof Number) {
                values[i] = ((Number) arg).intValue();
            } else if (type == float.class && arg instanceof Number) {
                values[i] = ((Number) arg).floatValue();
            } else if (type == String[].class && arg instanceof JSONArray) {
                String[] strings = new String[((JSONArray) arg).length()];
                for (int j = 0; j < strings.length; j++) {
                    strings[j] = ((JSONArray) arg).getString(j);
                }
                values[i] = strings;
            } else {
                return null;
            }
        }
        // Leftover arguments reject the method just as too few do. For (Context, String, int):
        // ["a", 3] gives [activity, "a", 3]; ["a"] and ["a", 3, 4] both give null.
        return next == args.length() ? values : null;
    }
}
