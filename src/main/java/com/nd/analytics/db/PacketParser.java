/*
 * Decodes a reply packet from the server. Its 16-byte header carries the body mode in byte 0, an
 * action byte in byte 1 and a 4-byte result code starting at byte 2; everything after the header
 * is the body. parse must be called first: it fills the result code and the UTF-8 response text
 * that the getters return. It decrypts and then gunzips the body as the mode byte requires.
 */
package com.nd.analytics.db;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.util.ByteArrayBuffer;

public class PacketParser {

    private static final int HEADER_SIZE = 16;

    public static final int  MODE_PLAIN = 0;
    public static final int MODE_GZIP = 1;
    public static final int MODE_ENCRYPT = 2;
    public static final int MODE_GZIP_ENCRYPT = 3;


    /**
     * Integer.MIN_VALUE remains when the packet is too short to hold a header, so the result code
     * can't match SUCCESSED.
     */
    private int resultCode = Integer.MIN_VALUE;
    private String responseText = "";
    private byte[] data;

    public PacketParser(byte[] data) {
        this.data = data;
    }

    /**
     * Returns false when data is null or shorter than 16 bytes, or when a non-empty body can't be
     * decoded; an unknown mode byte counts as a body that can't be decoded. A packet of exactly 16
     * bytes succeeds with empty text. The result code is read even when the body later fails.
     */
    public boolean parse() {
        boolean ret = true;

        if (data == null || data.length < HEADER_SIZE) {
            ret = false;
        } else {
            byte[] appRet = new byte[4];
            System.arraycopy(data, 2, appRet, 0, 4);
            resultCode = ByteUtils.bytesToInt(appRet);

            int bodyLen = data.length - HEADER_SIZE;
            if (bodyLen > 0) {
                byte[] body = null;

                byte action = data[1];
                switch(data[0]) {
                    case MODE_PLAIN:
                        body = new byte[bodyLen];
                        System.arraycopy(data, HEADER_SIZE, body, 0, bodyLen);
                        break;
                    case MODE_GZIP:
                        body = decompress(data, HEADER_SIZE , bodyLen);
                        break;
                    case MODE_ENCRYPT:
                        body = decrypt(data, HEADER_SIZE, bodyLen, action);
                        break;
                    // Decrypt first, then gunzip, which reverses the order PacketBuilder uses.
                    case MODE_GZIP_ENCRYPT:
                        body = decrypt(data, HEADER_SIZE, bodyLen, action);
                        if (body != null) {
                            body = decompress(body, 0, body.length);
                        }
                        break;
                    default:
                        break;
                }

                if (body != null) {
                    try {
                        responseText = new String(body, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (body == null)
                    ret = false;
            }
        }

        return ret;
    }

    /**
     * Reads the gzip stream through a 63-byte buffer into a growing buffer. Returns null on null
     * input or on any exception, and parse treats null as a failed body.
     */
    private static byte[] decompress(byte[] data,int offset, int length) {
        byte[] b = null;
        if (null != data) {
            try {
                ByteArrayInputStream e = new ByteArrayInputStream(data,offset,length);
                GZIPInputStream z = new GZIPInputStream(e);
                byte[] buf = new byte[63];
                ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                int readBytes;
                while((readBytes = z.read(buf)) != -1) {
                    baf.append(buf, 0, readBytes);
                }
                z.close();
                b = baf.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Decrypts length bytes starting at offset. Returns null on null input or on any exception.
     */
    private static byte[] decrypt(byte[] data,int offset, int length, byte action) {
        byte[] out = null;
        if (data != null) {

            AesCipher aes = new AesCipher(new byte[0]);
            try {
                out = aes.decrypt(new byte[0], data,offset,length);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResponseText() {
        return responseText;
    }

    /**
     * The result code value that BaseRequest.handleResponse treats as success.
     */
    public static final int SUCCESSED = 0;

}
