package com.solrovia.commonlib.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.solrovia.commonlib.CommonLib;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The codec library loads inside Robolectric's sandbox and safeB undoes safeA. Another graphics mode than the other
 * tests' gives this class its own sandbox (class loader), so one of them binds a copy of the library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeCodecTest {

    @Test
    public void decodeUndoesEncode() {
        byte[] plain = "{\"pws\":\"secret\"}".getBytes(StandardCharsets.UTF_8);
        // A null result is taken to mean the library failed to load, hence the assertion message.
        byte[] encoded = NativeCodec.safeA(plain, plain.length, CommonLib.mCtx);
        assertNotNull("library not loaded", encoded);
        // The output must differ from the input, or an identity codec would pass the round trip.
        assertFalse(Arrays.equals(plain, encoded));
        // The length is passed separately and here covers the whole array.
        assertArrayEquals(plain, NativeCodec.safeB(encoded, encoded.length, CommonLib.mCtx));
    }
}
