/*
 * Receives Firebase messaging events in a background service and forwards them. Each data message
 * is converted to JSON, tracked as "push_receive" and passed to the callback registered on the
 * shared FirebasePush instance. Deleted-message notices are tracked. A new token is tracked and
 * reported to the server with empty metadata.
 */
package com.alritra.growsdk.third;

import android.util.Log;

import androidx.annotation.NonNull;

import com.barton.log.builder.ParamsBuilder;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.network.ReportPushToken;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowSDKFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = GrowSDKFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // Only the data payload is read; notification title and body fields are not copied.
            Map<String, String> data = remoteMessage.getData();
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            // Tracking gets the raw map, while the callback below gets the JSON text built from
            // the same entries.
            SDKManager.getInstance().getGasdk().track("push_receive", ParamsBuilder.newInstance().append(data));
            if (FirebasePush.getIns().getCallback() != null) {
                FirebasePush.getIns().getCallback().onMessageReceive(PushEnum.FIREBASE, jsonObject.toString());
            } else {
                LogUtils.e("The callback is null. Please check callback ");
            }
            Log.i(TAG, "onMessageReceived: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        SDKManager.getInstance().getGasdk().track("push_delete", ParamsBuilder.newInstance());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Called when FCM issues or rotates the token, keeping the server's copy current between
        // setUserId fetches.
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // The tracked event carries no parameters; the token itself goes only to reportToken.
        SDKManager.getInstance().getGasdk().track("client_push_token", ParamsBuilder.newInstance());
        ReportPushToken.getIns().reportToken(token, PushEnum.FIREBASE, new HashMap<String, String>());
    }
}
