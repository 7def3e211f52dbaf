/*
 * STAND-IN (server side) of the app's native codec: mirrors stubs/native/codec.c, the stand-in behind
 * com.solrovia.commonlib.jni.NativeCodec (safeA = encode, safeB = decode), so endpoints can read what the
 * app encoded and encode what it decodes.
 */
package com.solrovia.stub;

public final class Codec {

    private Codec() {
    }

    /** What NativeCodec.safeA gives for these bytes. */
    public static byte[] encode(byte[] data) {
        return transform(data, 1);
    }

    /** What NativeCodec.safeB gives for these bytes. */
    public static byte[] decode(byte[] data) {
        return transform(data, -1);
    }

    private static byte[] transform(byte[] data, int sign) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] + sign * (0x5A + 31 * i));
        }
        return out;
    }
}
