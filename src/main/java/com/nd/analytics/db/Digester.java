package com.nd.analytics.db;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the given bytes as 32 lower-case hex characters.
 */
public class Digester {
    private final byte[] data;

    public Digester(byte[] data) {
        this.data = data;
    }

    public String digest() throws NoSuchAlgorithmException {
        // MD5 always yields 16 bytes, so the string is always 32 characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(md5.length * 2);
        for (byte b : md5) {
            // High nibble first. & 0xF drops the sign bits that >> copies in, so byte 0xA5 gives
            // "a" then "5".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
