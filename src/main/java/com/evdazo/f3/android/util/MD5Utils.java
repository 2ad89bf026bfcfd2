/*
 * Builds an MD5 signature string from a map of request parameters.
 */
package com.evdazo.f3.android.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {

    /**
     * The lower-case MD5 hex of the parameters sorted by key, written key=value and joined with &.
     */
    public static String md5Signature(HashMap<String, String> params) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key, so the result does not depend on HashMap order: {b=2,
        // a=1} is signed as "a=1&b=2". A null key makes TreeMap throw, and a null value is written
        // as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps the leading zero of each byte, so the 16-byte digest always gives 32 hex
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
