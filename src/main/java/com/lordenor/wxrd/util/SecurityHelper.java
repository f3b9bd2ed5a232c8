/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using the SHA-256 digest of
 * the key text as a 256-bit key. encrypt emits Base64 without line breaks of a fresh random
 * 16-byte IV followed by the cipher bytes, and decrypt splits that same layout apart, so it reads
 * what encrypt made with the same key text. Both return null for null input and for any exception.
 */
package com.lordenor.wxrd.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text cipher: the key is the SHA-256 of the key text, the result Base64 text of a random
 * IV followed by the cipher text. Gives null when the text cannot be handled.
 */
public class SecurityHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private SecurityHelper() {
    }

    public static String encrypt(String key, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A new IV per call makes equal plain texts encrypt to different outputs; 16 bytes is
            // the AES block size.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes("UTF-8"));
            byte[] out = Arrays.copyOf(iv, iv.length + bytes.length);
            System.arraycopy(bytes, 0, out, iv.length, bytes.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String key, String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(cipherText.trim(), Base64.NO_WRAP);
            // The first 16 bytes are the IV and the rest the cipher bytes; input shorter than that
            // throws inside the try and yields null.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(hash, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
