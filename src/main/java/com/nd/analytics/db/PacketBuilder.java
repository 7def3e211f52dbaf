/*
 * Builds the binary request packet: a 16-byte header followed by the UTF-8 body, which is gzipped,
 * AES-encrypted, or both, as the mode asks. The header holds the version, mode, action, app id, a
 * device class, a platform code, and a random 4-character slice of a digest over the app key, app
 * id and salt, along with that slice's offset. setAction, setMode and setBody fill the state that
 * buildPacket reads. The mode constants are taken from PacketParser, so the builder and the parser
 * use the same values.
 */
package com.nd.analytics.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.util.ByteArrayBuffer;

public class PacketBuilder {

    /**
     * Appended after the key and the id before the digest is taken in buildPacket.
     */
    private static final String SALT = "SALT_PLACEHOLDER";

    public static final int  MODE_PLAIN = PacketParser.MODE_PLAIN;
    public static final int MODE_GZIP = PacketParser.MODE_GZIP;
    public static final int MODE_ENCRYPT = PacketParser.MODE_ENCRYPT;
    public static final int MODE_GZIP_ENCRYPT = PacketParser.MODE_GZIP_ENCRYPT;

    /**
     * Reused across builds. buildPacket overwrites appId, platform, offset and salt each time,
     * while mode and action keep their last set values.
     */
    private PacketHeader header = new PacketHeader();
    private String body = "";
    private Context context;
    private int appId;
    private String appKey;

    public PacketBuilder(Context context, int appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        if (this.appKey == null) {
            this.appKey = "";
        }
    }

    /**
     * Resolution order: a value other than -1 from AppContext.settings wins. After that comes a
     * stored AnalyticsConfig value that passes the check below. Failing both, the screen is
     * measured and the result is stored for later builds.
     */
    private int getPlatformType() {
        if (AppContext.settings != null) {
            int t = AppContext.settings.getPlatformType();
            if (t != -1)
                return t;
        }
        int t = AnalyticsConfig.getPlatformType();
        if (t != -1) {
            // only a stored phone (4), pad (9) or large pad (10) class is trusted
            switch (t) {
            case 4:
            case 9:
            case 10:
                return t;
            }
        }

        t = detectDeviceClass();
        AnalyticsConfig.setPlatformType(t);

        return t;
    }

    /**
     * Takes the screen diagonal in inches from the pixel size and density and rounds it. Up to 6
     * maps to 4, 7 to 15 maps to 9, and 16 or more maps to 10. Example: 1080x1920 at density 3.0
     * gives sqrt(1166400+3686400) = 2202.9 px; 2202.9 / 480 = 4.59, which rounds to 5, so the
     * result is 4.
     */
    private int detectDeviceClass() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        double diagonalInches = Math.sqrt(x + y) / (160.0 * dm.density);
        diagonalInches = Math.round(diagonalInches);

        int pt;
        if (diagonalInches > 6) {
            if (diagonalInches >= 16) {
                pt = 10;
            } else {
                pt = 9;
            }
        } else {
            pt = 4;
        }
        return pt;
    }

    /**
     * Returns null if the digest or the UTF-8 step throws. Otherwise header bytes 0 to 8 hold the
     * version, mode, action, the 4-byte app id, the device class and the platform code. Byte 9
     * holds the salt offset, bytes 10 to 13 the salt, and bytes 14 and 15 stay zero.
     */
    public byte[] buildPacket() {
        ByteArrayBuffer baf = new ByteArrayBuffer(1024);
        byte[] h = new byte[16];
        h[0] = header.version;
        h[1] = header.mode;
        h[2] = header.action;
        header.appId = appId;
        System.arraycopy(ByteUtils.intToBytes(header.appId), 0, h, 3, 4);

        h[7] = (byte)getPlatformType();
        header.platform = (byte)DeviceInfo.getPlatformCode();
        h[8] = header.platform;

        StringBuilder sb = new StringBuilder();
        sb.append(appKey);
        sb.append(appId);
        sb.append(SALT);

        try {
            Digester e = new Digester(sb.toString().getBytes("UTF-8"));
            String digester = e.digest();
            Random rand = new Random();
            // nextInt(length - 3) gives offsets 0 to length-4, so offset+4 stays inside the
            // digest. A digest of 3 characters or fewer makes nextInt throw, and the method then
            // returns null.
            header.offset = (byte)rand.nextInt(digester.length() - 3);
            System.arraycopy(
                    digester.substring(header.offset, header.offset +header.salt.length)
                            .getBytes("US-ASCII"),
                    0, header.salt, 0, header.salt.length
            );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        h[9] = header.offset;
        System.arraycopy(header.salt, 0, h, 10, 4);
        // An empty body sends the header alone, and the mode byte keeps its set value even though
        // nothing is compressed or encrypted.
        if (!TextUtils.isEmpty(body)) {
            byte[] b;
            try {
                b = this.body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Plain mode sends the UTF-8 bytes as they are.
            if (header.mode == PacketParser.MODE_PLAIN) {
            } else if (header.mode == PacketParser.MODE_GZIP) {
                b = compress(b);
            } else if (header.mode == PacketParser.MODE_ENCRYPT) {
                byte[] clear = b;
                b = encrypt(b, header.action);
                // the cipher failed and gave the body back as it was: it is marked as plain
                if (b == clear) h[1] = PacketParser.MODE_PLAIN;
            } else if (header.mode == PacketParser.MODE_GZIP_ENCRYPT) {
                b = compress(b);
                byte[] clear = b;
                b = encrypt(b, header.action);
                if (b == clear) h[1] = PacketParser.MODE_GZIP;
            } else {
                // unknown mode: the body goes out unchanged and is marked as plain
                h[1] = PacketParser.MODE_PLAIN;
            }
            baf.append(h, 0, h.length);
            baf.append(b, 0, b.length);
        } else {
            baf.append(h, 0, h.length);
        }
        return baf.toByteArray();
    }

    /**
     * On any exception the input array itself is returned, and buildPacket compares references to
     * detect that case.
     */
    private static byte[] encrypt(byte[] data, byte action) {
        AesCipher cipher = new AesCipher(new byte[0]);
        try {
            data = cipher.encrypt(new byte[0], data);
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
        return data;
    }

    /**
     * close writes the gzip trailer before the bytes are read out. On an exception the input comes
     * back unchanged.
     */
    private static byte[] compress(byte[] data) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream z = new GZIPOutputStream(os);
            z.write(data);
            z.flush();
            z.close();
            data = os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Any value outside 0 to 3 falls back to gzip plus encryption.
     */
    public void setMode(int mode) {
        switch (mode) {
            case MODE_PLAIN:
            case MODE_GZIP:
            case MODE_ENCRYPT:
            case MODE_GZIP_ENCRYPT:
                break;
            default:
                mode = MODE_GZIP_ENCRYPT;
        }

        header.mode = (byte)mode;
    }

    /**
     * Only the low 8 bits of the action are kept.
     */
    public void setAction(int action) {
        header.action = (byte)action;
    }

    /**
     * Null is stored as the empty string, which buildPacket treats as having no body.
     */
    public void setBody(String body) {
        this.body = (null == body) ? "" : body;
    }
}
