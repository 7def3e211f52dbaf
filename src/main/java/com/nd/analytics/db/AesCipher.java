package com.nd.analytics.db;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the given key; the IV is passed with each call.
 */
public class AesCipher {
    private final byte[] key;

    /**
     * The array is kept as given, not copied: later changes to it change the key. AES needs 16, 24
     * or 32 bytes, or init throws.
     */
    public AesCipher(byte[] key) {
        this.key = key;
    }

    /**
     * iv must be 16 bytes, the AES block size. The output is padded up to the next multiple of 16,
     * with 1 to 16 bytes added, so 20 bytes become 32.
     */
    public byte[] encrypt(byte[] iv, byte[] data) throws InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        return cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
    }

    /**
     * Decrypts data[off, off + len). len must be a multiple of 16, and padding that does not check
     * out throws BadPaddingException.
     */
    public byte[] decrypt(byte[] iv, byte[] data, int off, int len) throws InvalidKeyException,
            InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        return cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, off, len);
    }

    private Cipher cipher(int mode, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // A new Cipher is made on every call, so one instance holds no cipher state between calls.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // an empty key makes SecretKeySpec throw IllegalArgumentException
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }
}
