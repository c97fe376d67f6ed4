/*
 * Stand-in for the BI service, which can't be reached here: a client whose track logs one line
 * with the event, its params, the user id and the configured ids.
 */
package com.barton.log;

import android.util.Log;

import com.barton.log.builder.GAConfiguration;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.logapi.IGASDK;

public class GASDKFactory {

    public static IGASDK createGASDK(final GAConfiguration configuration) {
        return new IGASDK() {
            private volatile String userId;

            @Override
            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public void track(String event, ParamsBuilder params) {
                Log.i("GASDK", "track " + event + " " + params + " userId=" + userId
                        + " projectId=" + configuration.projectId + " clientId=" + configuration.clientId
                        + " gameId=" + configuration.gameId + " baseUrl=" + configuration.baseUrl);
            }
        };
    }
}
