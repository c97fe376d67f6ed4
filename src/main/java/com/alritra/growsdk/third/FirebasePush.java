/*
 * Connects Firebase Cloud Messaging to the push base SDK through one shared instance. The host
 * activity passes its launch intent to onCreate and later intents to onNewIntent. When an intent's
 * extras contain an "extra" key, all of its extras are turned into a JSON string, tracked as a
 * "push_click" event and handed to the registered message callback. setUserId fetches the current
 * FCM token and reports it on a background thread. regist creates a high-importance notification
 * channel on Android 8.0 and later. setMessageHandler has to run before messages arrive, or they
 * are only logged as having no callback.
 */
package com.alritra.growsdk.third;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.barton.log.builder.ParamsBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alritra.pushbase.callback.IPushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.network.ReportPushToken;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.third.PushSDK;
import com.alritra.pushbase.util.LogUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebasePush implements PushSDK {

    private static final String TAG = FirebasePush.class.getSimpleName();

    private Activity mActivity;

    /**
     * Also read by GrowSDKFirebaseMessagingService through getIns, so one handler serves both
     * clicks and received messages.
     */
    private IPushMessageCallback callback;

    private CountDownLatch countDownLatch;

    private FirebasePush() {
    }

    public static FirebasePush getIns() {
        return Holder.ins;
    }

    /**
     * Holder idiom: the instance is built on the first getIns call, and class initialization makes
     * that creation thread-safe.
     */
    private static class Holder {
        private static final FirebasePush ins = new FirebasePush();
    }

    /**
     * Activity onCreate()
     */
    public void onCreate(Activity activity) {
        // Stored before the checks below, so the activity is kept even when its intent is not a
        // push click.
        mActivity = activity;
        // Only intents whose extras contain "extra" count as push clicks; an ordinary launch
        // returns here without calling the callback.
        if (activity == null || activity.getIntent() == null || activity.getIntent().getExtras() == null || !activity.getIntent().getExtras().containsKey("extra")) {
            Log.i(TAG, "onCreate: activity.getIntent is null");
            return;
        }
        parsePushMsg(activity.getIntent());
        countDownLatch = new CountDownLatch(1);
    }

    /**
     * Send push token to the server
     */
    public void setUserId(String id) {
        //region Get FirebaseMessaging token and report it to the server
        LogUtils.i("Firebase getToken request");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull final Task<String> task) {
                        // A failed fetch is only logged; nothing is reported and no retry is
                        // scheduled here.
                        if (!task.isSuccessful()) {
                            LogUtils.e("Fetching FCM registration token failed" + task.getException());
                            return;
                        }
                        // The token is reported with empty metadata.
                        final HashMap<String, String> metaProps = new HashMap<>();
                        // Task listeners run on the main thread by default, so the upload moves to
                        // a new single-thread executor; shutdown after execute lets the queued
                        // task finish and then ends the thread.
                        ExecutorService reportThread = Executors.newSingleThreadExecutor();
                        reportThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Get new FCM registration token
                                String token = task.getResult();
                                ReportPushToken.getIns().reportToken(token, PushEnum.FIREBASE, metaProps);
                            }
                        });
                        reportThread.shutdown();
                    }
                });
        //endregion
    }

    /**
     * Creates the notification channel
     */
    public void regist(Context context, PushParams params) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves the existing channel in place, so
            // repeated regist calls are harmless.
            NotificationChannel channel = new NotificationChannel("growsdk-android-pushsdk-id"
                    , "growsdk-android-pushsdk-name", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void unRegist(Context context) {

    }

    public void setMessageHandler(IPushMessageCallback msgHandler) {
        this.callback = msgHandler;
    }

    public IPushMessageCallback getCallback() {
        return callback;
    }

    /**
     * activity onNewIntent()
     */
    public void onNewIntent(Intent intent) {
        // Applies the same "extra" rule as onCreate, so only push-click intents are parsed.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("extra")) {
            Log.i(TAG, "onNewIntent: intent is null");
            return;
        }
        parsePushMsg(intent);
    }

    /**
     * Parse push msg
     */
    private void parsePushMsg(Intent intent) {
        // Stays empty if parsing returns early; finally still runs on that path, so the callback
        // then receives an empty string.
        String msg = "";
        if (intent != null) {
            try {
                //region Track click event
                if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("extra")) {
                    return;
                }
                Bundle extras = intent.getExtras();
                HashMap<String, String> clickParams = new HashMap<>();
                JSONObject jsonObject = new JSONObject();
                // Every extra is copied, not only the "extra" key, into both the JSON text and the
                // tracked click params.
                for (String key : extras.keySet()) {
                    Log.i(TAG, "parsePushMsg: " + extras.get(key) + "; " + key);
                    // Non-String extras, such as a numeric sent time, are passed as their text.
                    Object extra = extras.get(key);
                    String value = extra == null ? null : String.valueOf(extra);
                    // JSONObject.put with a null value removes the key, so a null extra is missing
                    // from the JSON but present with a null value in clickParams.
                    jsonObject.put(key, value);
                    clickParams.put(key, value);
                }
                msg = jsonObject.toString();
                SDKManager.getInstance().getGasdk().track("push_click", ParamsBuilder.newInstance().append(clickParams));
                LogUtils.i(TAG, "onMessageReceived: " + jsonObject);
                //endregion
            } catch (JSONException e) {
                // On any exception the callback receives the exception text in place of the JSON.
                msg = e.toString();
                e.printStackTrace();
            } catch (Exception e) {
                msg = e.toString();
                e.printStackTrace();
            } finally {
                // Runs on success, early return or failure, so each parse calls the callback once,
                // or logs its absence.
                if (getIns().getCallback() != null) {
                    getIns().getCallback().onMessageReceive(PushEnum.FIREBASE, msg);
                } else {
                    LogUtils.e("The callback is null. Please check callback ");
                }
            }
        } else if (getIns().getCallback() != null) {
            getIns().getCallback().onMessageReceive(PushEnum.FIREBASE, msg);
        } else {
            LogUtils.e("The callback is null. Please check callback ");
        }
    }
}
