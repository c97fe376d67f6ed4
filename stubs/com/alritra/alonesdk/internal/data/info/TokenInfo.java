/*
 * Stand-in for the sign-in SDK's token login request.
 */
package com.alritra.alonesdk.internal.data.info;

import java.util.Map;

public class TokenInfo {
    public final String token;
    public final String type;
    public final boolean refresh;
    public final Map<String, String> ids;

    public TokenInfo(String token, String type, boolean refresh, Map<String, String> ids) {
        this.token = token;
        this.type = type;
        this.refresh = refresh;
        this.ids = ids;
    }

    public TokenInfo(String token, String type, boolean refresh) {
        this(token, type, refresh, null);
    }
}
