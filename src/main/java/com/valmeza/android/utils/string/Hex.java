package com.valmeza.android.utils.string;

import java.nio.charset.StandardCharsets;

/**
 * Hex form of a string, used for preference file names and keys. The output must stay stable: it
 * is two lower-case hex digits per UTF-8 byte, so "NW" gives "4e57".
 */
public final class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {
    }

    public static String toHex(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
