package com.nd.analytics.db;

/**
 * int <-> 4 bytes, big-endian (network order), as the packet header carries them.
 */
public class ByteUtils {
    public static byte[] intToBytes(int n) {
        return new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n };
    }

    /**
     * Reads only b[0] to b[3], so b needs at least 4 bytes. Example: {0, 0, 1, 2} gives 258.
     */
    public static int bytesToInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}
