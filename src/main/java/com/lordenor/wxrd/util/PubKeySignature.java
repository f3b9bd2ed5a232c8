/*
 * Derives short identifier strings from the app's signing certificate and from device identifiers.
 * getSignatureKey reads this package's signatures and passes the first one's bytes to
 * extractPublicKey. That method parses the X.509 certificate, Base64-encodes the public key
 * (URL-safe, no wrapping) and cuts a fixed window from that text, shortened by an amount based on
 * c. getDeviceUuid folds three device strings into a UUID through their hash codes.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

public class PubKeySignature {
    private static final int PUBLIC_KEY_LENGTH = 36;
    private static final int TAIL_TRIM_LENGTH = 5;
    private static final int HEAD_TRIM_LENGTH = 9;

    private static String signatureCache = "";


    /**
     * Any exception, including an index error thrown while trimming in extractPublicKey, is
     * printed and leaves pubkey at its initial value.
     */
    public static String getSignatureKey(Context context, char c) {
        String pubkey = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // only the first signature is used
            for (Signature signature : packageInfo.signatures) {
                byte[] signatureBytes = signature.toByteArray();
                pubkey = PubKeySignature.extractPublicKey(signatureBytes, c);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pubkey;
    }

    /**
     * The function will format the X509 public key to a
     * specific string.
     */
    public static String extractPublicKey(byte[] cert, char c) {
        /** cert : pkgInfo#sig toByteArray() */
        String hexString = "";
        try {
            byte[] publicKey = null;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream input = new ByteArrayInputStream(cert);
            X509Certificate certificate = (X509Certificate) cf.generateCertificate(input);
            publicKey = certificate.getPublicKey().getEncoded();
            hexString = new String(Base64.encode(publicKey, Base64.NO_WRAP | Base64.URL_SAFE));
            // Example: an encoded length of 300 drops 9 head and 5 tail characters to leave 286,
            // keeps the last 36, then c = 'a' (97 % 10 = 7) leaves 29. Results are 27 to 36
            // characters long. Text shorter than 50 characters throws
            // StringIndexOutOfBoundsException, which the CertificateException handler does not
            // catch.
            hexString = hexString.substring(HEAD_TRIM_LENGTH, hexString.length());
            hexString = hexString.substring(0, hexString.length() - TAIL_TRIM_LENGTH);
            hexString = hexString.substring(hexString.length() - PUBLIC_KEY_LENGTH);
            hexString = hexString.substring(0, hexString.length() - (c % 10));
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        return hexString;
    }


    /**
     * Builds a device UUID from the device id, SIM serial and Android id.
     *
     * @param context
     * @return
     */
    public static String getDeviceUuid(Context context) {
        // Needs phone-state permission for the TelephonyManager calls, which can throw
        // SecurityException here uncaught.
        final TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Prefixing "" turns a null from any source into the text "null", so the hashCode calls
        // below never see null.
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId =
                "" + Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        // The Android id hash, sign-extended, fills the high 64 bits. The device id hash fills the
        // upper half of the low 64 bits and the SIM serial hash the lower half, masked with
        // 0xffffffffL so a negative hash cannot sign-extend over the device bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }
}
