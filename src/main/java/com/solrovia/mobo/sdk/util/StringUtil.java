/*
 * Text helpers for the SDK: formatting byte counts into readable sizes, parsing sizes and numbers
 * back from text, truncating strings, and converting between byte arrays and hex. It also escapes
 * text for JSON string literals, wraps text in HTML font tags and hex-encodes DESede output. Each
 * method is static and stateless and can be called on its own. Size formatters differ in threshold
 * (1024 or 900), rounding and unit labels, so they are not interchangeable.
 */
package com.solrovia.mobo.sdk.util;

import android.text.TextUtils;

import com.solrovia.mobo.sdk.util.code.DESede;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Locale.ENGLISH keeps digits and the decimal point fixed whatever the device locale is;
     * formatByDefault below follows the device locale instead.
     */
    public static String format(String format, Object... params) {
        return String.format(Locale.ENGLISH, format, params);
    }
    public static String formatByDefault(String format, Object... params) {
        return String.format(format, params);
    }

    /**
     * 获取文件名称，去除扩展名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        // lastIndexOf('/') + 1 is 0 when there is no slash, so the whole string is used. For
        // "a/b.c/file" the last dot comes before the name start, giving "file"; "/x/y.tar.gz"
        // gives "y.tar".
        int start = path.lastIndexOf('/') + 1;
        int end = path.lastIndexOf('.');
        if (end == -1 || end < start) {
            return path.substring(start);
        }

        return path.substring(start, end);

    }

    /**
     * A plain number is taken as bytes. Otherwise digits and dots are gathered as the value and
     * other non-space characters as the unit: "1.5 MB" gives 1.5 * 1048576 = 1572864. Units other
     * than K/KB/M/MB leave the value as bytes. Text such as "1.2.3" that Float rejects yields 0.
     */
    public static long parseKbOrMbToLong(String blockSize) {
        long result = 0;
        try {
            if (blockSize != null) {
                try {
                    result = Long.parseLong(blockSize);
                } catch (NumberFormatException e) {
                    String fixSize = "", pre = "";
                    for (int i = 0, len = blockSize.length(); i < len; i++) {
                        char ca = blockSize.charAt(i);
                        if (Character.isDigit(ca) || ca == '.') {
                            fixSize += ca;
                        } else if (!Character.isWhitespace(ca)) {
                            pre += ca;
                        }
                    }
                    if ("".equals(fixSize)) {
                        fixSize = "0";
                    }
                    float tempSize = Float.parseFloat(fixSize);
                    if (pre.equalsIgnoreCase("KB") || pre.equalsIgnoreCase("K")) {
                        tempSize = tempSize * 1024;
                    } else if (pre.equalsIgnoreCase("MB") || pre.equalsIgnoreCase("M")) {
                        tempSize = tempSize * 1024 * 1024;
                    }
                    result = (long) tempSize;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces numeric references like "&#65;" with the character of that code. A number too large
     * for int fails to parse and is skipped; the original text is kept because the next
     * appendReplacement or appendTail copies it.
     */
    public static String parseUnicode(String content) {
        String regex = "&#[0-9]+;";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String numStr = content.substring(
                    matcher.start() + 2, matcher.end() - 1
            );
            int num = 0;
            try {
                num = Integer.valueOf(numStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }

            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) num)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 字节单位转换，把long型转化为KB或MB格式，保留big位小数
     *
     * @param num
     * @return String
     */
    public static String parseLongToKbOrMb(long num, int big) {
        // big selects the number of decimals, from 1 to 4; other values round to whole units. For
        // example, num=1536 with big=1 gives Math.round(1.5*10)/10f = "1.5KB".
        float scaleNum;
        switch (big) {
            case 1:
                scaleNum = 10f;
                break;
            case 2:
                scaleNum = 100f;
                break;
            case 3:
                scaleNum = 1000f;
                break;
            case 4:
                scaleNum = 10000f;
                break;
            default:
                scaleNum = 1f;
                break;
        }
        String info;
        float longNum = num;
        if (longNum < 1024) {
            info = Math.round(longNum * scaleNum) / scaleNum + "B";
        } else if ((longNum = longNum / 1024) < 1024) {
            info = Math.round(longNum * scaleNum) / scaleNum + "KB";
        } else if ((longNum = longNum / 1024) < 1024) {
            info = Math.round(longNum * scaleNum) / scaleNum + "MB";
        } else {
            longNum = longNum / 1024;
            info = Math.round(longNum * scaleNum) / scaleNum + "GB";
        }
        return info;
    }

    /**
     * 格式化文件大小
     *
     * @param bytes
     * @return
     */
    public static String formatSizeForInt(long bytes) {

        // Integer division truncates at each step and stops at G. For example, 1536 gives "1K" and
        // 1048575 gives "1023K".
        String unit = "B";

        if (bytes >= 1024) {
            bytes = bytes / 1024;
            unit = "K";
        }

        if (bytes >= 1024) {
            bytes = bytes / 1024;
            unit = "M";
        }

        if (bytes >= 1024) {
            bytes = bytes / 1024;
            unit = "G";
        }

        return String.valueOf(bytes) + unit;
    }

    /**
     * 根据文件大小，动态显示单位
     *
     * @param size
     * @return
     */
    public static String formatSize(long size) {
        // size is divided as a long before formatting, so the fraction is always .00. For example,
        // 1536 gives "1.00 KB". Units stop at MB.
        String unit = " B";
        if (size >= 1024) {
            size = size / 1024;
            unit = " KB";

            if (size >= 1024) {
                size = size / 1024;
                unit = " MB";
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");
        df.setGroupingSize(2);
        String mbSize = df.format(size);

        return mbSize + unit;
    }

    /**
     * 根据文件大小，动态显示单位,保留1位小数
     *
     * @param size
     * @return
     */
    public static String formatSize(float size) {
        // Same steps as the long overload, but float division keeps the fraction. For example,
        // 1536f gives "1.5 KB". The decimal separator follows the device locale.
        String unit = " B";
        if (size >= 1024) {
            size = size / 1024;
            unit = " KB";

            if (size >= 1024) {
                size = size / 1024;
                unit = " MB";
            }
        }

        DecimalFormat df = new DecimalFormat("0.0");
        df.setGroupingSize(2);
        String mbSize = df.format(size);
        if (unit != null) {
            mbSize += unit;
        }
        return mbSize;
    }

    /**
     * 根据文件大小，动态显示单位,保留2位小数
     *
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        String unit = " B";
        if (size >= 1024) {
            size = size / 1024;
            unit = " KB";

            if (size >= 1024) {
                size = size / 1024;
                unit = " MB";
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");
        df.setGroupingSize(2);
        String formatSize = df.format(size);
        if (unit != null) {
            formatSize += unit;
        }
        return formatSize;
    }

    /**
     * 根据文件大小，动态显示单位
     *
     * @param bytes
     * @return
     */
    public static String formatFileSize(long bytes) {
        // A unit is switched above 900 rather than 1024, so 950 bytes shows as 950/1024 ≈ 0.93 and
        // prints "0.9 KB". Values under 100 get one decimal and larger ones none, so 512000 bytes
        // prints "500 KB".
        float flag = bytes;
        String unit = " B";
        if (flag > 900) {
            flag = flag / 1024;
            unit = " KB";
        }
        if (flag > 900) {
            flag = flag / 1024;
            unit = " MB";
        }
        if (flag > 900) {
            flag = flag / 1024;
            unit = " GB";
        }
        if (flag > 900) {
            flag = flag / 1024;
            unit = " TB";
        }
        if (flag > 900) {
            flag = flag / 1024;
            unit = " PB";
        }

        String size;
        if (flag < 100) {
            size = String.format("%.1f", flag);
        } else {
            size = String.format("%.0f", flag);
        }
        size += unit;
        return size;
    }

    /**
     * 大小单位动画显示
     *
     * @param bytes
     * @return
     */
    public static String[] partitionFormatSize(long bytes) {
        // Uses the same 900 thresholds and rounding as formatFileSize, but returns the number in
        // [0] and a one-letter unit in [1] so they can be shown separately.
        String[] values = new String[2];

        float flag = bytes;
        values[1] = "B";
        if (flag > 900) {
            flag = flag / 1024;
            values[1] = "K";
        }
        if (flag > 900) {
            flag = flag / 1024;
            values[1] = "M";
        }
        if (flag > 900) {
            flag = flag / 1024;
            values[1] = "G";
        }
        if (flag > 900) {
            flag = flag / 1024;
            values[1] = "T";
        }
        if (flag > 900) {
            flag = flag / 1024;
            values[1] = "P";
        }
        if (flag < 100) {
            values[0] = String.format("%.1f", flag);
        } else {
            values[0] = String.format("%.0f", flag);
        }

        return values;
    }

    /**
     * 计算
     *
     * @param bytes
     * @return
     */
    public static String countInfo(long bytes) {
        // Shifts drop the low bits before dividing, and (int)(f*10)/10 truncates to one decimal
        // rather than rounding. For example, 1610612736 gives 1536/1024 = 1.5, shown as "1.5G". K
        // and B values are whole numbers.
        String sdcardTotal;
        if (bytes >= 1073741824) {
            double f = (bytes >> 20) / 1024f;
            int extra = (int) (f * 10);
            f = (double) extra / 10;
            sdcardTotal = f + "G";
        } else if (bytes >= 1048576) {
            double f = (bytes >> 10) / 1024f;
            int extra = (int) (f * 10);
            f = (double) extra / 10;
            sdcardTotal = f + "M";
        } else if (bytes >= 1024) {
            sdcardTotal = (bytes >> 10) + "K";
        } else {
            sdcardTotal = (bytes >> 0) + "B";
        }
        return sdcardTotal;
    }

    /**
     * 截取字符串（包含省略号）
     *
     * @param str
     * @param returnCharCount
     * @return
     */
    public static String subContentStringOrialBytes(String str, int returnCharCount) {
        return subContentStringOrialBytes(str, returnCharCount, "..");
    }

    /**
     * 截取字符串（指定省略号）
     *
     * @param str
     * @param returnCharCount
     * @param symbol
     * @return
     */
    public static String subContentStringOrialBytes(String str, int returnCharCount,
                                                    String symbol) {
        // For a string longer than returnCharCount, the result keeps returnCharCount minus the
        // symbol's length characters and then adds the symbol, so its total length equals
        // returnCharCount. For example, "abcdefgh", 5 and ".." give "abc..". If returnCharCount is
        // less than the symbol's length, only the symbol is returned.
        if (str == null) {
            str = "";
        } else {
            StringBuffer restr = new StringBuffer();
            if (str.length() > returnCharCount) {
                char[] tempchar = str.toCharArray();
                for (int i = 0; i < returnCharCount - symbol.length(); i++) {
                    restr.append(tempchar[i]);
                }
                restr.append(symbol);
                str = restr.toString();
            }
        }
        return str;
    }

    /**
     * Returns "" for null or whitespace-only input and otherwise returns the input untrimmed.
     */
    public static String nullToString(String str) {
        String result = "";
        if (str == null || str.trim().equals("")) {
            return result;
        } else {
            result = str;
            return result;
        }
    }

    /**
     * Any parse failure yields 0. The check uses a trimmed copy but parses the raw string, so " 5"
     * fails in Integer.parseInt and returns 0.
     */
    public static int stringToInt(String str) {
        int result = 0;
        try {
            if (!nullToString(str).equals(""))
                result = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static long stringToLong(String str) {
        long result = 0;
        try {
            if (!nullToString(str).equals(""))
                result = Long.parseLong(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static float stringToFloat(String str) {
        float result = 0;
        try {
            if (!nullToString(str).equals(""))
                result = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getSplitString(String source, int n) {
        String dest = "";
        if (source != null && !source.equals("")) {
            int len = source.length();
            if (len > n) {
                dest = source.substring(0, n);
            } else {
                dest = source;
            }
        }

        return dest;
    }

    /**
     * Null becomes a single space, and longer text gets " .." added after size characters, so the
     * result can exceed size by 3. limitStr2 instead gives "" and "...".
     */
    public static String limitStr(String str, int size) {
        if (null == str) {
            str = " ";
        } else if (str.length() > size) {
            str = str.substring(0, size) + " ..";
        }
        return str;
    }

    public static String limitStr2(String str, int size) {
        if (null == str) {
            str = "";
        } else if (str.length() > size) {
            str = str.substring(0, size) + "...";
        }
        return str;
    }

    public static boolean isNullOrEmpty(String str) {
        return null == str || "".equals(str.trim());
    }

    /**
     * Writes two lowercase hex digits per byte, padding single digits with '0'. For example, byte
     * 10 gives "0a" and byte -1 gives "ff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < src.length; i++) {
            String hv;
            hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads character pairs. With an odd length the last character is ignored, and characters that
     * are not hex are not rejected but masked by parse. For example, "0aFF" gives {10, -1}.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] bs = new byte[hexString.length() / 2];
        int i, j;
        for (i = 0, j = 0; i < bs.length; i++, j += 2) {
            bs[i] = (byte) ((parse(hexString.charAt(j)) << 4) | parse(hexString
                    .charAt(j + 1)));
        }
        return bs;
    }

    /**
     * Checks run from 'a' down to 'A' and then '0', relying on their order as 'a' > 'A' > '0', so
     * one comparison settles each range.
     */
    private static int parse(char c) {
        if (c >= 'a')
            return (c - 'a' + 10) & 0x0f;
        if (c >= 'A')
            return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    /**
     * Hex-encodes the bytes returned by DESede.encryptStr and returns null if that call throws;
     * exceptions from the constructor are not caught.
     */
    public static String desEncrypt(String src, String key) {
        DESede encrypter = new DESede(key);
        String enstr = null;
        try {
            enstr = bytesToHexString(encrypter.encryptStr(src));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enstr;
    }

    public static String stringToJson(String s) {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (ch >= '\0' && ch <= '\u001f') {
                        String ss = Integer.toHexString(ch);
                        sb.append("\\u");
                        for (int k = 0; k < 4 - ss.length(); k++) {
                            sb.append('0');
                        }
                        sb.append(ss.toUpperCase());
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }

    // 获取字符串的拼音首字母
    public static String getPinYinFirstChar(String pinyin) {
        // The first character is uppercased; anything that is not then an ASCII letter, such as a
        // digit or a CJK character, becomes "#".
        if (TextUtils.isEmpty(pinyin))
            return "";
        String str = pinyin.substring(0, 1);
        // 获取大写字母
        str = str.toUpperCase();
        if (!str.matches("[A-Za-z]"))
            str = "#";
        return str;
    }

    // 生成适合前端解析的颜色标签
    public static String makeHtmlColorStr(String str, String colorStr) {
        // Returns text inserted unchanged into a font tag. For example, "5" and "#FF0000" give
        // <font color="#FF0000">5</font>.
        StringBuffer buff = new StringBuffer();
        buff.append("<font color=\"");
        buff.append(colorStr);
        buff.append("\">");
        buff.append(str);
        buff.append("</font>");
        return buff.toString();
    }
}
