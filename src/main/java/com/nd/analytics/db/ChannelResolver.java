/*
 * Works out the channel id. A non-blank value from the first "chl" element of the bundled asset
 * NdChannelId.xml wins; otherwise the value last copied into the private file channel.ini is used.
 * Whenever the asset value is non-blank and differs from the file, the file is rewritten, so the
 * file keeps the last asset value. Every read or write error is swallowed, leaving null for a
 * missing source or an empty string.
 */
package com.nd.analytics.db;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChannelResolver {
    public static String getChannelId(Context context) {
        return loadChannel(context);
    }

    private static String readTrimmedStream(InputStream input) {
        String result = "";
        try {
            // Only one read of up to 256 bytes is made, so longer content is cut at whatever that
            // call returns. An empty stream returns -1, the String constructor then throws, and ""
            // comes back. The bytes are decoded with the platform default charset.
            byte[] buffer = new byte[256];
            int count = input.read(buffer);
            result = new String(buffer, 0, count);
            result = result.trim();
        } catch (Exception e) {
        }
        return result;
    }

    private static void saveChannel(Context context, String channelId) {
        FileOutputStream output = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each save replaces the file's whole contents.
            output = context.openFileOutput("channel.ini", 0);
            output.write(channelId.getBytes());
            output.flush();
        } catch (Exception e) {
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isBlank(String input) {
        return input == null || "".equals(input.trim());
    }

    private static String loadChannel(Context context) {
        return resolveChannel(context);
    }

    private static String parseChannelXml(InputStream input) {
        String result = "";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new BufferedReader(new InputStreamReader(input)));
            // The event types are XmlPullParser constants: 1 is END_DOCUMENT and 2 is START_TAG.
            // The first START_TAG named chl, in any letter case, ends the scan with its trimmed
            // text. With no such tag, or on a parse error, the result is "".
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                switch (eventType) {
                    case 2:
                        if ("chl".equalsIgnoreCase(parser.getName())) {
                            result = parser.nextText();
                            return result.trim();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    private static String resolveChannel(Context context) {
        String assetChannelId = readAssetChannel(context);
        String savedChannelId = readSavedChannel(context);
        // Example: an asset value "A" and a file value "B" return "A" and rewrite the file to "A".
        // A blank asset returns the file value, which is null when the file is missing.
        String finalChannelId = isBlank(assetChannelId) ? savedChannelId : assetChannelId;
        if ((!isBlank(assetChannelId)) && (!assetChannelId.equals(savedChannelId))) {
            saveChannel(context, assetChannelId.trim());
        }
        return finalChannelId;
    }

    private static String readSavedChannel(Context context) {
        InputStream channelFileStream = null;
        String channelId = null;
        try {
            // A missing file throws here and the method returns null, which differs from the ""
            // returned for an empty file.
            channelFileStream = context.openFileInput("channel.ini");
            channelId = readTrimmedStream(channelFileStream);
            if (channelFileStream != null) {
                try {
                    channelFileStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            if (channelFileStream != null) {
                try {
                    channelFileStream.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (channelFileStream != null) {
                try {
                    channelFileStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Only Errors reach this branch, since Exceptions are caught above; the stream is
            // closed before the rethrow.
            throw th;
        }
        return channelId;
    }

    private static String readAssetChannel(Context context) {
        String channelId = null;
        InputStream assetStream = null;
        try {
            // A missing asset throws here, so the method returns null.
            assetStream = context.getAssets().open("NdChannelId.xml");
            channelId = parseChannelXml(assetStream);
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        return channelId;
    }
}
