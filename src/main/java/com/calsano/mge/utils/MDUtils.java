/*
 * Computes MD5 digests of strings as lower-case hex text.
 */
package com.calsano.mge.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests. */
public final class MDUtils {
    private MDUtils() {
    }

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two hex digits, and %02x formats a byte as unsigned, so -1 gives
            // "ff"; the result is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
