/*
 * Stand-in for the AppLovin MAX SDK's privacy settings: the user's consent is logged.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovinSdk", "has user consent " + hasUserConsent);
    }
}
