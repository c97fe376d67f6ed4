/*
 * Holds one process-wide push manager that passes each call on to every push provider in
 * PushSDKRegister and to an IGASDK analytics reporter. init must run first: it stores the context
 * and PushParams, builds the reporter from the project, client and game ids, then registers each
 * provider. setUserId and setMessageHandler depend on that state and log an error when it is
 * missing. Providers receive an inner forwarder rather than the caller's callback, so events reach
 * whichever callback was stored last. Separately, onApplicationCreate creates SDK objects by class
 * name through reflection and keeps them.
 */
package com.alritra.pushbase.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.barton.log.GASDK2InnerFactory;
import com.barton.log.builder.GAConfiguration;
import com.barton.log.ebarton.BaseUrl;
import com.barton.log.logapi.IGASDK;
import com.alritra.pushbase.callback.IPushMessageCallback;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.third.PushSDK;
import com.alritra.pushbase.third.SDK;
import com.alritra.pushbase.third.manager.PushSDKRegister;
import com.alritra.pushbase.util.LogUtils;
import com.alritra.pushbase.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * AndroidSDK 管理类
 *
 */
public class SDKManager {
    /**
     * All of these fields stay null or false until init runs; getPushParams and getContext return
     * null before then.
     */
    private PushParams pushParams;
    /**
     * Filled by onApplicationCreate, one entry for each SDK class that was created before any
     * failure stopped the loop.
     */
    private List<SDK> sdks = new ArrayList<>();
    private boolean isLogEnable;
    private IPushMessageCallback pushMessageCallback;
    private IGASDK gasdk;
    private String userId;
    private Context mContext;

    /**
     * Holder idiom: the single instance is created when getInstance first touches Holder, and
     * class initialization runs once, so every caller gets the same object.
     */
    private static class Holder {
        private final static SDKManager holder = new SDKManager();
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    public PushParams getPushParams() {
        return pushParams;
    }

    public Context getContext() {
        return mContext;
    }

    public static SDKManager getInstance() {
        return Holder.holder;
    }

    /**
     * One forwarder shared by all providers, created with the manager, so every provider holds the
     * same object.
     */
    private final HookPushCallback hookPushCallback = new HookPushCallback();

    /**
     * Replaced in init by the registry's list; setUserId and setMessageHandler ask the registry
     * directly instead.
     */
    private List<PushSDK> allSDK = new ArrayList<>();

    /**
     * PushSDK 初始化
     *
     * @param context
     */
    public void init(Context context, PushParams pushParams) {
        // initGASDK reads mContext and pushParams, so both must be assigned before it runs.
        mContext = context;
        this.pushParams = pushParams;
        this.isLogEnable = pushParams.isLogEnable();
        //初始化GASDK
        initGASDK();
        //添加所有的三方Push SDK
        allSDK = PushSDKRegister.getInstance().getAllSDK();
        // A null registry entry is logged and skipped, so one missing provider does not stop
        // registration of the rest.
        for (PushSDK sdk : allSDK) {
            if (sdk != null) {
                sdk.regist(context, pushParams);
            } else {
                LogUtils.e("No corresponding SDK found in init");
            }
        }
    }

    /**
     * 初始化 GASDK 上报
     */
    private void initGASDK() {
        // Uses the BaseUrl.INTERNATIONAL endpoint; pushParams must already be set because its ids
        // go into the configuration.
        gasdk = GASDK2InnerFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(mContext)
                .withBaseUrl(BaseUrl.INTERNATIONAL)
                .withProjectId(pushParams.getProjectId())
                .withClientId(pushParams.getClientId())
                .withGameId(pushParams.getGameId())
                .build());
    }

    public IGASDK getGasdk() {
        return gasdk;
    }

    /**
     * PushSDK 设置角色Id
     *
     * @param userId 角色Id
     */
    public void setUserId(String userId) {
        // The raw value is stored; getUserId applies the default only when read.
        this.userId = userId;
        // Example: setUserId("") sends the default id to the reporter through getUserId, which
        // also overwrites the field, while the loop below still passes the empty parameter to each
        // provider.
        setGAUserId();
        for (PushSDK sdk : PushSDKRegister.getInstance().getAllSDK()) {
            if (sdk != null) {
                sdk.setUserId(userId);
            } else {
                LogUtils.e("No corresponding SDK found in setUserId");
            }
        }
    }

    private void setGAUserId() {
        // gasdk is null until init has run; in that case the id is only stored and the reporter is
        // skipped.
        if (gasdk != null) {
            gasdk.setUserId(getUserId());
        } else {
            LogUtils.e("The static method setUserId(String userId) should be called before calling init(Context ctx, PushParams paramsBuilder)");
        }
    }

    public String getUserId() {
        // A null or empty id is replaced by a fixed default, and the replacement is kept, so later
        // calls return it too.
        if (TextUtils.isEmpty(userId)) {
            userId = "GROWSDK-PUSHSDK-DEFAULT-USERID";
        }
        return userId;
    }

    /**
     * 通知消息点击时的Callback回调
     *
     * @param callback
     */
    public void setMessageHandler(IPushMessageCallback callback) {
        // Stored before the checks below can return, so the forwarder always reads the most
        // recently set callback.
        this.pushMessageCallback = callback;
        if (pushParams == null) {
            LogUtils.e("The static method setMessageHandler(IPushMessageCallback callback) should be called before calling init(Context ctx, PushParams paramsBuilder)");
            return;
        }
        // PushEnum.DEFAULT means no channel was chosen, so no provider gets the handler.
        if (pushParams.getPush() == PushEnum.DEFAULT) {
            LogUtils.e("The push channel is not set, please set the correct push channel");
            return;
        }
        for (PushSDK sdk : PushSDKRegister.getInstance().getAllSDK()) {
            if (sdk != null) {
                // Providers get the shared forwarder, so a callback stored by a later call takes
                // effect through the same object.
                sdk.setMessageHandler(hookPushCallback);
            } else {
                LogUtils.e("No corresponding SDK found in setMessageHandler");
            }
        }
    }

    /**
     * Application 的 OnCreate
     */
    public void onApplicationCreate(Application application) {
        try {
            // Each name must denote a class with an accessible no-argument constructor that
            // implements SDK. Because the try wraps the whole loop, the first failure stops it and
            // later classes are not created.
            List<String> classNameList = ReflectUtil.getClassName(application);
            for (String className : classNameList) {
                Class<?> classObject = Class.forName(className);
                SDK sdk = (SDK) classObject.newInstance();
                if (sdk != null) {
                    sdk.onApplicationCreate(application);
                    sdks.add(sdk);
                } else {
                    LogUtils.e("No corresponding SDK found in onApplicationCreate");
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息点击重定向 Callback
     */
    public class HookPushCallback implements IPushMessageCallback {

        /**
         * Forwards to the callback from setMessageHandler. The forwarder is handed out only after
         * that field is assigned.
         */
        @Override
        public void onMessageReceive(PushEnum push, String msg) {
            pushMessageCallback.onMessageReceive(push, msg);
        }

        @Override
        public void onMessageClick(PushEnum push, String msg) {
            pushMessageCallback.onMessageClick(push, msg);
        }

        @Override
        public void onMessageComplete(PushEnum push) {
            pushMessageCallback.onMessageComplete(push);
        }
    }

}
