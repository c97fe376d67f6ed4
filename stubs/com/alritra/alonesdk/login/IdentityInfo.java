/*
 * Stand-in for the sign-in SDK's identity: a sign-in type, the id it gives this player, and extra
 * ids the app may add.
 */
package com.alritra.alonesdk.login;

import java.util.Map;

public class IdentityInfo {
    public final String type;
    public final String id;
    public Map<String, String> ids;

    public IdentityInfo(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return "IdentityInfo{type=" + type + ", id=" + id + ", ids=" + ids + "}";
    }
}
