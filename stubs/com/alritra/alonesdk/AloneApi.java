/*
 * Stand-in for the sign-in and billing SDK's API, whose service can't be had here. Accounts live
 * in memory; each answer comes later on the main thread, as from the service. Purchases answer
 * unpaid unless a test's own call has set them paid; a test's own call may also set the next
 * answer's codes.
 */
package com.alritra.alonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.component.device.DeviceInfo;
import com.alritra.gamesdk.util.PermissionsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AloneApi {

    /** The guest type and the sign-in providers this service knows. */
    private static final List<String> IDENTITY_TYPES = Arrays.asList("tyGuest", "facebook", "google");

    private final Map<String, String> userOfIdentity = new HashMap<>();
    private final Map<String, String> userOfToken = new HashMap<>();
    private int lastUserId = 100000;
    private volatile boolean paid;
    private static volatile int[] nextAnswer;

    /** Sets whether purchases are paid; only a test calls this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Makes the next answer, whatever the request, the given action and code with no data, as the
     * service may send; only a test calls this.
     */
    public void answerNext(int action, int code) {
        nextAnswer = new int[] {action, code};
    }

    private static <T> void answer(final Callback<T> callback, final int action, final int code, final String msg, final T data) {
        final int[] next = nextAnswer;
        nextAnswer = null;
        final int answerAction = next == null ? action : next[0];
        final Response<T> response = next == null ? new Response<>(code, msg, data) : new Response<>(next[1], "code " + next[1], null);
        new Handler(Looper.getMainLooper()).post(() -> callback.call(answerAction, response));
    }

    private static String key(IdentityInfo identity) {
        return identity.type + ":" + identity.id;
    }

    /** Signs the user in with a fresh token. */
    private LoginInfo login(String userId, boolean created, String snsId) {
        LoginInfo info = new LoginInfo();
        info.userId = userId;
        info.isCreate = created ? "1" : "0";
        info.snsId = snsId;
        info.token = UUID.randomUUID().toString();
        userOfToken.put(info.token, userId);
        return info;
    }

    /** The identity of this device's player for a known type: answers action 0, code 3. */
    public void getIdentity(String type, Map<String, String> options, Callback<IdentityInfo> callback) {
        if (!IDENTITY_TYPES.contains(type)) {
            answer(callback, 1, 4, "unknown identity type: " + type, null);
            return;
        }
        answer(callback, 0, 3, "ok", new IdentityInfo(type, type + "-" + DeviceInfo.getInstance().getDeviceId()));
    }

    /** The identity's account, created on its first sign-in. */
    public void loginByIdentity(IdentityInfo identity, Callback<LoginInfo> callback) {
        String userId = userOfIdentity.get(key(identity));
        boolean created = userId == null;
        if (created) {
            userId = String.valueOf(++lastUserId);
            userOfIdentity.put(key(identity), userId);
        }
        answer(callback, 0, 0, "ok", login(userId, created, identity.id));
    }

    /** A token this service issued signs its user in again; any other answers code 40. */
    public void loginByToken(TokenInfo tokenInfo, Callback<LoginInfo> callback) {
        String userId = userOfToken.get(tokenInfo.token);
        if (userId == null) {
            answer(callback, 1, 40, "token expired", null);
            return;
        }
        answer(callback, 0, 0, "ok", login(userId, false, null));
    }

    /** Answers action 0, code 5, with whether the identity has an account. */
    public void checkIdentity(IdentityInfo identity, Callback<Boolean> callback) {
        answer(callback, 0, 5, "ok", userOfIdentity.containsKey(key(identity)));
    }

    /** Binds the identity to the user: answers action 0, code 17; an unknown user fails. */
    public void bindSns(String userId, IdentityInfo identity, Callback<LoginInfo> callback) {
        if (!userOfIdentity.containsValue(userId)) {
            answer(callback, 1, 18, "unknown user: " + userId, null);
            return;
        }
        userOfIdentity.put(key(identity), userId);
        answer(callback, 0, 17, "ok", login(userId, false, identity.id));
    }

    /** Paid: action 0, code 23 with the order id; unpaid: action 1, code 24. */
    public void pay(PayReq payReq, Callback<String> callback) {
        if (paid) {
            answer(callback, 0, 23, payReq.cpOrderId, payReq.cpOrderId);
        } else {
            answer(callback, 1, 24, "unpaid: " + payReq.cpOrderId, null);
        }
    }

    /** The store's product list for googleplay's ACTION_GET_SKU_DETAILS_LIST; other requests fail with code 35. */
    public void thirdExtendWithCallback(String name, String extraData, Callback<String> callback) {
        String action = null;
        try {
            action = new JSONObject(extraData).optString("action");
        } catch (JSONException e) {
            AloneSdk.log("thirdExtendWithCallback: " + e);
        }
        if (!"googleplay".equals(name) || !"ACTION_GET_SKU_DETAILS_LIST".equals(action)) {
            answer(callback, 1, 35, "unsupported request: " + name + " " + extraData, null);
            return;
        }
        try (InputStream in = AloneApi.class.getResourceAsStream("sku_details.json")) {
            answer(callback, 0, 0, "ok", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void thirdExtend(String name, String text) {
        AloneSdk.log("thirdExtend " + name + ": " + text);
    }

    public boolean checkPermissions(Context context, String[] permissions, String title) {
        return PermissionsHelper.checkAndRequestPermissions(context, permissions, title,
                PermissionsHelper.REQUEST_CODE_PERMISSIONS);
    }
}
