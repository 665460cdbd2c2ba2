package com.valmeza.android.account.managers.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex form of a string, used for preference file names and keys. It gives the same result as
 * com.valmeza.android.utils.string.Hex.toHex, so both name the same files.
 */
public final class StringHex {

    private StringHex() {
    }

    /**
     * Lower-case hex of the UTF-8 bytes, two digits per byte: "ab" gives "6162".
     */
    public static String toHex(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
