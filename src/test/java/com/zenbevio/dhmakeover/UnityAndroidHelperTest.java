/*
 * Tests UnityAndroidHelper's dialogs and device ids. The policy alert cannot be cancelled, and its
 * OK button sends login to LoginScene. The notification alert appears only while notifications are
 * off: its negative button sends IgnoreNotification and its positive button opens the app's
 * details settings.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unityhost.UnityHost;

public class UnityAndroidHelperTest extends AppTestBase {

    /**
     * Presses a button on the newest dialog, then settles so the message it sends is in
     * sentMessages.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        UnityHost.settle();
    }

    /**
     * The newest message sent to the game, as the target object, method and argument.
     */
    private static String[] lastMessage() {
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    @Test
    public void policyAlertOkSendsLogin() {
        new UnityAndroidHelper().showPolicyAlert();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        click(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {"LoginScene", "onMsgFromAndroid", "login"}, lastMessage());
    }

    @Test
    public void notificationAlertShowsOnlyWhileNotificationsAreOff() {
        UnityAndroidHelper helper = new UnityAndroidHelper();
        helper.showNotificationAlert();
        // Notifications are on by default, so no dialog is built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        assertFalse(helper.isNotificationOpen());
        helper.showNotificationAlert();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertArrayEquals(new String[] {"hall_main_scene1", "onMsgFromAndroid", "IgnoreNotification"}, lastMessage());

        // A second call builds a new dialog, since the negative press closed the previous one.
        helper.showNotificationAlert();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zenbevio.dhmakeover", settings.getDataString());
    }

    @Test
    public void deviceIds() {
        assertEquals(UnityHost.ANDROID_ID, UnityAndroidHelper.getAndroidId());
        // The IMEI comes back empty rather than null.
        assertEquals("", UnityAndroidHelper.getIMEI());
    }
}
