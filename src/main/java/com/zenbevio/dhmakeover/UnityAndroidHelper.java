/*
 * Gives Unity game code Android dialogs and device lookups, working on UnityPlayer.currentActivity
 * as captured when the helper is created. showPolicyAlert shows a notice that cannot be canceled;
 * its OK button messages the Unity LoginScene object, and its Terms and Privacy phrases are links
 * that open a view intent. showNotificationAlert appears only while notifications are off, and it
 * either opens the app's settings page or tells a Unity object the prompt was declined. The static
 * getters read the device id and ANDROID_ID and return an empty string when the lookup throws.
 * Every activity launch goes through safedk_Activity_startActivity.
 */
package com.zenbevio.dhmakeover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

public class UnityAndroidHelper {
    /**
     * Captured once when the helper is built, so later activity changes are not seen.
     */
    private Activity activity = UnityPlayer.currentActivity;

    // 强制用户同意隐私政策
    public void showPolicyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Calls onMsgFromAndroid with "login" on the LoginScene game object, which must
                // exist in the current scene to receive it.
                UnityPlayer.UnitySendMessage("LoginScene", "onMsgFromAndroid", "login");
            }
        });
        TextView tv = new TextView(activity);
        tv.setText("Notice");
        tv.setPadding(10, 10, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(23);
        tv.getPaint().setFakeBoldText(true);
        builder.setCustomTitle(tv);
        TextView tv1 = new TextView(activity);
        tv1.setText("Tap OK to accept our \n Terms of Service and Privacy Policy");
        tv1.setPadding(10, 10, 10, 10);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(18);
        // Spans are placed by searching the shown text, so the wording must keep "Terms", " and"
        // and "Privacy"; if one is missing, indexOf gives -1 and setSpan throws.
        SpannableString spannableString=new SpannableString(tv1.getText());

        String content = spannableString.toString();
        // Example: "Terms" starts at 23 and " and" at 39, so 23 to 39 covers "Terms of Service";
        // "Privacy" starts at 44 and the text ends at 58, so the second range covers "Privacy
        // Policy".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0AC3BC")),content.indexOf("Terms"),content.indexOf(" and"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0AC3BC")),content.indexOf("Privacy"),content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Underline ranges match the color ranges; the inclusive flag matters only if text is
        // later inserted at their edges.
        spannableString.setSpan(new UnderlineSpan(),content.indexOf("Terms"),content.indexOf(" and"),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(),content.indexOf("Privacy"),content.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://terms.gamestudio.example/agreement_en.html");
                intent.setData(content_url);
                // A VIEW intent lets the system choose a handler; if none exists, startActivity
                // throws ActivityNotFoundException.
                safedk_Activity_startActivity(activity, intent);
            }

        },content.indexOf("Terms"),content.indexOf(" and"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://privacy.gamestudio.example/agreement_en.html");
                intent.setData(content_url);
                safedk_Activity_startActivity(activity, intent);
            }
        },content.indexOf("Privacy"),content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the links are
        // styled but inert.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());

        // Back and outside taps cannot dismiss the dialog, so OK is the only way out.
        builder.setCancelable(false);
        builder.setView(tv1);
        builder.show();
    }

    /**
     * 判断是否开启了推送权限
     * @return 当前权限状态，true -- 开启; false -- 权限被关闭
     */
    public boolean isNotificationOpen() {
        // Reports whether the app may post notifications at all, not per channel.
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * 跳到应用的详情设置页面去
     */
    public void showNotifictionSetting() {
        Intent localIntent = new Intent();

        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         // Uri.fromParts builds a package-scheme URI for this app, so settings opens this app's
         // details page.
         localIntent.setData(Uri.fromParts("package",activity.getApplication().getPackageName(), null));
        safedk_Activity_startActivity(activity, localIntent);
    }

    // 请求用户允许通知
    public void showNotificationAlert() {
        // Returns at once when notifications are already on, so the prompt only shows while they
        // are off.
        if (isNotificationOpen()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("AGREE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showNotifictionSetting();
            }
        });

        builder.setNegativeButton("NO, THANKS",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The decline goes to hall_main_scene1, a different Unity object from the one the
                // policy dialog uses.
                UnityPlayer.UnitySendMessage("hall_main_scene1", "onMsgFromAndroid", "IgnoreNotification");
            }
        });
        TextView tv = new TextView(activity);
        tv.setText("Receive Notifications?");
        tv.setPadding(10, 10, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(23);
        tv.getPaint().setFakeBoldText(true);

        TextView tv1 = new TextView(activity);
        tv1.setText("\nTap AGREE to receive notifications of alerts and updates for this App.\n\nOr you can always adjust these settings later.");
        tv1.setPadding(30, 10, 10, 10);
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(18);

        builder.setCustomTitle(tv);
        builder.setView(tv1);
        builder.setCancelable(false);
        builder.show();
    }

    public static String getIMEI(){
        String IMEI = "";
        Activity activity = UnityPlayer.currentActivity;
        try {
            // getDeviceId throws SecurityException without the phone-state permission, and the
            // catch turns that into an empty string; a null result, possible on devices without a
            // phone, also becomes empty below.
            IMEI = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }catch (Exception e){
            IMEI = "";
        }
        if(IMEI==null){
            IMEI = "";
        }
        android.util.Log.d("getIMEI:",IMEI);
        return IMEI;
    }

    public static String getAndroidId(){
        String android_id = "";
        Activity activity = UnityPlayer.currentActivity;
        try {
            // Unlike getIMEI, a null result is passed through unchanged; only a thrown exception
            // gives an empty string.
            android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            android_id = "";
        }

        android.util.Log.d("getAndroidId:",android_id);
        return android_id;
    }

    // Logs the call and skips a null intent before starting the activity
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
