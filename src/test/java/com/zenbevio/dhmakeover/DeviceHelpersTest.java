/*
 * Calls FrameworkHelper's device and analytics helpers directly and checks the effects through
 * Robolectric shadows. Results are read from log tags, game replies, the started-activity queue,
 * the vibrator and the package manager. Replies posted to the main looper are read after
 * UnityHost.settle has run them.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.provider.Settings;

import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import unityhost.UnityHost;

public class DeviceHelpersTest extends AppTestBase {

    @Test
    public void biLogReportsNegativeIdsAsAfReport() {
        // A negative event id is tracked as af_report, the JSON fields become the map {level=3},
        // and userId is null because this test never logs in.
        FrameworkHelper.sendBiLog(-1, "{\"level\":\"3\"}");
        List<String> lines = logs("GASDK");
        assertTrue(lines.get(lines.size() - 1).startsWith("track af_report {level=3} userId=null projectId=placeholder-app-id "));
    }

    @Test
    public void operatingLogsReachBothAnalyticsWithTheirFields() {
        FrameworkHelper.SendOperatingLog("shop_open", "{\"from\":\"hall\"}");
        // Malformed JSON still logs the event with an empty Bundle, and the overload without
        // fields logs a null bundle.
        FrameworkHelper.SendOperatingLog("shop_close", "{bad json");
        FrameworkHelper.SendOperatingLog("shop_exit");
        List<String> expected = Arrays.asList("logEvent shop_open Bundle[{from=hall}]", "logEvent shop_close Bundle[{}]",
                "logEvent shop_exit null");
        assertEquals(expected, logs("AppEventsLogger"));
        // Both analytics loggers must record the same three lines in the same order.
        assertEquals(expected, logs("FirebaseAnalytics"));
    }

    @Test
    public void javaCrashTestThrows() {
        try {
            FrameworkHelper.TryJavaCrash();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void pushPermissionFollowsTheNotificationSwitch() throws Exception {
        // The first call runs while notifications are still enabled, so after settle its reply
        // says "true" and the second call's says "false".
        FrameworkHelper.IsPushPermission();
        shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        FrameworkHelper.IsPushPermission();
        UnityHost.settle();
        List<JSONObject> replies = replies("get_push_permission");
        assertEquals("true", replies.get(0).getString("isOpen"));
        assertEquals("false", replies.get(1).getString("isOpen"));
    }

    @Test
    public void goSettingOpensThisAppsDetails() {
        FrameworkHelper.GoSetting();
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent targets this app through a "package:" URI built from its package
        // name.
        assertEquals("package:com.zenbevio.dhmakeover", intent.getDataString());
    }

    @Test
    public void vibrateVibratesForTheTime() {
        FrameworkHelper.Vibrate(50);
        assertEquals(50, shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void googleIdSendsBothIds() throws Exception {
        FrameworkHelper.GetGoogleID();
        UnityHost.settle();
        List<JSONObject> replies = replies("get_googleId_success");
        // The launch already sent one get_googleId_success reply, so this call's reply is the
        // second and must match the first.
        assertEquals(replies.get(0).toString(), replies.get(1).toString());
        assertEquals(UnityHost.ANDROID_ID, replies.get(1).getString("deviceId"));
    }

    @Test
    public void packageInfosListTheInstalledNonSystemPackages() throws Exception {
        install("com.example.dressup", 0);
        install("com.android.systemthing", ApplicationInfo.FLAG_SYSTEM);
        FrameworkHelper.GetPackageInfos();
        UnityHost.settle();
        // The reply joins the package names with ", ", so splitting on that separator gives the
        // list.
        List<String> names = Arrays.asList(replies("get_packageInfo_success").get(0).getString("pkgNames").split(", "));
        assertTrue(names.toString(), names.contains("com.example.dressup"));
        assertTrue(names.contains("com.zenbevio.dhmakeover"));
        // The package flagged FLAG_SYSTEM is left out, while the app's own package and the plain
        // installed one are listed.
        assertFalse(names.contains("com.android.systemthing"));
    }

    /**
     * Registers a package with the given ApplicationInfo flags in the shadow package manager so
     * GetPackageInfos can list it.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context().getPackageManager()).installPackage(info);
    }
}
