package com.alritra.pushbase.third.manager;

import com.alritra.growsdk.third.FirebasePush;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.third.PushSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the channel of each push type.
 */
public class PushSDKRegister {

    private static final PushSDKRegister instance = new PushSDKRegister();

    public static PushSDKRegister getInstance() {
        return instance;
    }

    /**
     * The channels for the push chosen in the params; none before init or for DEFAULT.
     */
    public List<PushSDK> getAllSDK() {
        List<PushSDK> sdks = new ArrayList<>();
        PushParams params = SDKManager.getInstance().getPushParams();
        if (params != null && params.getPush() == PushEnum.FIREBASE) {
            sdks.add(FirebasePush.getIns());
        }
        return sdks;
    }
}
