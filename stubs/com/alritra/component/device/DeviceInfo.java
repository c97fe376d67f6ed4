/*
 * Stand-in for the SDK maker's device ids: the advertising id is made once per app install and
 * kept in the app's preferences; the device id is the Android id.
 */
package com.alritra.component.device;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized String getGoogleId() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String googleId = prefs.getString("google_id", null);
        if (googleId == null) {
            googleId = UUID.randomUUID().toString();
            prefs.edit().putString("google_id", googleId).apply();
        }
        return googleId;
    }

    public String getDeviceId() {
        Application application = ActivityThread.currentApplication();
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
