package com.alritra.pushbase.network;

import android.content.Context;

import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports a device's push token to the push server, whose address is the app's string resource
 * "push_server_url".
 */
public class ReportPushToken {

    private static final ReportPushToken ins = new ReportPushToken();

    public static ReportPushToken getIns() {
        return ins;
    }

    /**
     * POSTs the token as form data with the channel, the ids from the push params, the user id and
     * the meta props. Blocks while the request runs; a failure is logged, not thrown.
     */
    public void reportToken(String token, PushEnum push, Map<String, String> metaProps) {
        SDKManager manager = SDKManager.getInstance();
        PushParams params = manager.getPushParams();
        if (params == null) {
            LogUtils.e("reportToken needs init(Context ctx, PushParams paramsBuilder) first");
            return;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("push", push.name());
        data.put("clientId", params.getClientId());
        data.put("gameId", params.getGameId());
        data.put("projectId", params.getProjectId());
        data.put("userId", manager.getUserId());
        data.putAll(metaProps);
        try {
            Context context = manager.getContext();
            int urlId = context.getResources().getIdentifier("push_server_url", "string", context.getPackageName());
            String answer = GWHttp.connect(context.getString(urlId))
                    .setMethod("POST")
                    .setData(data)
                    .execute()
                    .getBody();
            LogUtils.i("reportToken answer: " + answer);
        } catch (Exception e) {
            LogUtils.e("reportToken failed: " + e);
        }
    }
}
