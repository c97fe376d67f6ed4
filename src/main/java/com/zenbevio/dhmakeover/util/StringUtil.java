package com.zenbevio.dhmakeover.util;

import android.util.Base64;

public class StringUtil {

    /**
     * Base64 text of the bytes on one line, which the game decodes.
     */
    public static String base64String(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
