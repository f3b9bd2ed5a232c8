/*
 * Turns text into the lower-case hexadecimal form of its MD5 digest. A null input is hashed as an
 * empty string. If the algorithm or the UTF-8 encoding cannot be obtained, the result is an empty
 * string.
 */
package com.lordenor.wxrd.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way signature of request text.
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String encrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 makes the same text give the same digest on every device, whatever
            // its default charset.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two hex digits, high nibble first, so the 16-byte digest gives
                // 32 characters. For the byte 0xAB (-85), the signed shift gives -6, masked to 10
                // = 'a', and the low nibble gives 11 = 'b'. Character.forDigit always produces
                // lower case.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Callers receive an empty string here instead of an exception, so they cannot tell
            // this case apart from a real digest by the type alone.
            return "";
        }
    }
}
