/*
 * Stand-in for the BI service's factory for SDK-internal clients: the same client as GASDKFactory.
 */
package com.barton.log;

import com.barton.log.builder.GAConfiguration;
import com.barton.log.logapi.IGASDK;

public class GASDK2InnerFactory {

    public static IGASDK createGASDK(GAConfiguration configuration) {
        return GASDKFactory.createGASDK(configuration);
    }
}
