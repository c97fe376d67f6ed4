package com.alritra.gamesdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible text encoding of the data the game passes through: Base64 of the UTF-8 bytes.
 */
public class AlriTraUtil {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Turns encode's output back into the text; input that is not Base64 throws
     * IllegalArgumentException.
     */
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
