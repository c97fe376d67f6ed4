/*
 * Stand-in for the BI service's client: events tracked for a user.
 */
package com.barton.log.logapi;

import com.barton.log.builder.ParamsBuilder;

public interface IGASDK {
    void setUserId(String userId);

    void track(String event, ParamsBuilder params);
}
