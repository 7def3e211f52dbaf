/*
 * Static helpers that turn byte counts into display values, as strings or floats in K, M or G with
 * one or two decimals, plus two helpers that size a chart axis. Every conversion uses 1024 as the
 * unit factor. No state is shared between calls, so the methods can be called in any order.
 */
package com.solrovia.toolbox.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * @Description: 数据格式化工具类
 */
public class DataFactory {
    /**
     * 数据输出格式函数：接受单位为B的数据，判断其范围并输出合适的单位，精确度为一位小数
     */
    public static String unitHandler(long count) {
        // Converts to KB first. Under 1 KB this gives 0KB, under 1 MB whole KB, and otherwise MB
        // rounded to one decimal. For example, 500000 gives 488KB, and 5000000 (4.768 MB) gives
        // 4.8MB.
        float temp = (float) count;
        String value = "";
        temp /= 1024;
        if (temp < 1) {
            value = 0 + "KB";
        } else {
            float floatnum = temp / 1024;
            if (floatnum < 1) {
                value = Math.round(temp) + "KB";
            } else {
                // The 0.# pattern drops a trailing zero, so exactly 2097152 bytes prints 2MB, not
                // 2.0MB.
                DecimalFormat format = new DecimalFormat("0.#");
                floatnum = Math.round(floatnum * 10) / 10.0F;
                value = format.format(floatnum) + "MB";

            }

        }
        return value;
    }

    /**
     * 大小将对应byte转换成MB单位，并保持精度为两位小数
     * 
     * @param dataArray
     */
    public static float[] formatByteToMb(long[] dataArray) {
        // The result has the same length as the input, and each element is converted on its own.
        float returnValue[] = new float[dataArray.length];
        for (int i = 0; i < returnValue.length; i++) {
            long data = dataArray[i];
            returnValue[i] = formatByteToMb(data);
        }
        return returnValue;
    }

    /**
     * 大小将对应byte转换成MB单位，并保持精度为两位小数
     * 
     * @param data
     */
    public static float formatByteToMb(long data) {
        float ret = (float) data;
        // Rounds MB to two decimals: 1000000 bytes is 0.9537 MB, 95.37 after multiplying by 100,
        // 95 after rounding, giving 0.95.
        return Math.round(((float) ret / 1024 / 1024) * 100) / 100f;
    }

    /**
     * 大小将对应byte转换成MB或GB单位，保留1位小数；单位为M时去掉小数部分
     * 
     * @param data
     * @return 大小 单位
     */
    public static String formatByteToFitMbGbForNotic(long data) {
        String string = formatByteToFitMbGb(data, 1);
        // Only M results lose their fraction, and it is cut off rather than rounded: 512.5M
        // becomes 512M, while 1.5G is kept.
        if (!TextUtils.isEmpty(string) && string.endsWith("M") && string.contains(".")) {
            int pos = string.indexOf(".");
            string = string.substring(0, pos);
            string += "M";
        }
        return string;
    }

    /**
     * 大小将对应byte转换成MB或GB单位，保留1位小数（不显示小数的时候不显示小数点）
     * 
     * @param data
     * @return 大小 单位
     */
    public static String formatByteToFitMbGb(long data) {
        return formatByteToFitMbGb(data, 1);
    }

    /**
     * 对应byte转换成MB或GB单位，保留dec位小数（不显示小数的时候不显示小数点）
     * 
     * @param data
     * @param dec
     * @return 大小 单位
     */
    public static String formatByteToFitMbGb(long data, final int dec) {
        // Zero and negative sizes return 0M at once.
        if (data <= 0) {
            return "0M";
        }
        String unit = "M";
        // From 1000 MB (1048576000 bytes) on, data is divided by 1024, so the later division by
        // 1024*1024 yields GB instead of MB.
        if (data >= 1048576 * 1000L) {
            unit = "G";
            data /= 1024;
        }
        // Exact multiples of 1 MB (or of 1 GB after scaling) take the integer branch, as does any
        // dec of 0 or less. For example, 3145728 gives 3M.
        if (dec > 0 && data % (1024 * 1024) != 0) {
            int mul = (int) Math.pow(10, dec);
            // Scales by 10^dec and adds 0.5 to round half up. For 1610612736 bytes, data is
            // 1572864 after the GB scaling, this line gives 15.5 and then 15 after the cast, so
            // the result is 1.5G.
            long tmpData = (long) ((data * Math.pow(10, dec) / (1024 * 1024)) + 0.5);
            String ret = String.valueOf(tmpData / mul);
            long decs = tmpData % mul;
            if (decs > 0) {
                // Adding mul before substring(1) zero-pads the fraction to dec digits: with dec 2,
                // a decs of 5 becomes 105 and then 05. A zero fraction prints no point, so 1.96
                // with dec 1 rounds to 20 and prints 2.
                ret += "." + String.valueOf(mul + decs).substring(1);
            }
            return ret + unit;
        } else {
            return String.valueOf(data / (1024 * 1024)) + unit;
        }
    }

    /**
     * 大小将对应byte转换成MB或GB单位，并返回一个字符串数组（mb\gb单位，并保留1位小数）
     * 
     * @param data
     *            大小
     * @return 返回值，[0]大小 [1] 单位
     */
    public static String[] formatByteToFitGBAndUint(long data) {
        return formatByteToFitGBAndUint(data, 1);
    }

    /**
     * 大小将对应byte转换成MB或GB单位，并返回一个字符串数组（mb\gb单位，并保留dec位小数）
     * 
     * @param data
     * @return 返回值，[0]大小 [1] 单位
     */
    public static String[] formatByteToFitGBAndUint(long data, final int dec) {
        // Follows the same steps as formatByteToFitMbGb, but returns the number in s[0] and the
        // unit MB or GB in s[1]. Sizes of 0 or less keep the default {0, MB}.
        String[] s = { "0", "MB" };
        if (data <= 0) {
            return s;
        }

        String unit = "MB";
        if (data >= 1048576 * 1000L) {
            unit = "GB";
            data /= 1024;
        }
        if (dec > 0 && data % (1024 * 1024) != 0) {
            int mul = (int) Math.pow(10, dec);
            long tmpData = (long) ((data * Math.pow(10, dec) / (1024 * 1024)) + 0.5);
            String ret = String.valueOf(tmpData / mul);
            long decs = tmpData % mul;
            if (decs > 0) {
                ret += "." + String.valueOf(mul + decs).substring(1);
            }
            s[0] = ret;
            s[1] = unit;

        } else {
            String s1 = String.valueOf(data / (1024 * 1024));
            s[0] = s1;
            s[1] = unit;
        }
        return s;
    }

    /**
     * MB->B
     */
    public static long unittobyte(int count) {
        // Widening to long before multiplying keeps large inputs from overflowing int: 4096 MB is
        // 4294967296 bytes.
        long temp = count;
        temp = temp * 1024;
        temp = temp * 1024;
        return temp;
    }

    /**
     * Gives the number part of unitHandler without a unit. Pair it with unit(), which returns K
     * below 1 MB and M otherwise.
     */
    public static String unitformat(long count) {
        float temp = (float) count;
        String value = "";
        temp /= 1024;
        if (temp < 1) {
            value = "0";
        } else {
            float floatnum = temp / 1024;
            if (floatnum < 1) {
                value = "" + Math.round(temp);
            } else {
                DecimalFormat format = new DecimalFormat("0.#");
                value = format.format(Math.round(floatnum * 10) / 10.0F);

            }

        }
        return value;
    }

    public static String unit(long count) {
        float temp = (float) count;
        String value = "";
        if (temp / 1024 / 1024 < 1) {
            value = "K";
        } else {
            value = "M";
        }
        return value;
    }

    public static int getChartMaxNum(int num, float used) {
        // Takes the larger of num and used, adds 25% headroom and rounds up to a multiple of 10.
        // Subtracting 0.1 keeps an exact multiple from jumping a step: num 40 gives 49.9, then 4
        // after truncation, so the result is 50, while num 41 gives 60.
        float max = num > used ? num : used;
        int returnValue = (int) ((float) ((float) (max * 1.25) - 0.1) / 10.0F);
        return (returnValue + 1) * 10;
    }

    public static int getMaxRowNum(int maxnum) {
        // Uses integer division by 5, so a chart max of 50 gives 10 per row and any remainder is
        // dropped.
        int perRow = maxnum / 5;
        return perRow;
    }

    public static String formatFlowSpeed(long size) {
        String returnValue = null;
        DecimalFormat formatter = new DecimalFormat("#0.0");
        // From 1 MB on, the speed shows as M/s with one decimal. From 10 KB it shows as whole K/s,
        // because long division truncates (15000 gives 14K/s). From 103 bytes it shows K/s with
        // one decimal. From 1 to 102 bytes (about 0.0996 KB at most) it shows <0.1K/s, and zero or
        // less shows 0K/s.
        if (size >= 1024 * 1024) {
            returnValue = formatter.format(size / (1024f * 1024f)) + "M/s";
        } else if (size >= 10 * 1024) {
            returnValue = (size / 1024) + "K/s";
        } else if (size > 102) {
            float value = (size) / 1024f;
            returnValue = formatter.format(value) + "K/s";
        } else if (size > 0) {
            return "<0.1K/s";
        } else {
            return "0K/s";
        }
        return returnValue;
    }

    public static String formatBytesWithUnit(long size, boolean hasByte) {
        String returnValue = "";
        // Negative sizes clamp to 0, and sizes under 1024 print as plain bytes, such as 0B or
        // 512B, without delegating. Every .0 in the delegated text is then removed.
        size = size < 0 ? 0 : size;
        if (size < 1024) {
            return size + "B";
        }

        returnValue = StringUtils.formatBytes(size, hasByte);

        return returnValue.replace(".0", "");
    }

    public static String formatBytes(long size, boolean hasByte) {
        String returnValue = "";
        // From 1 GB the value has one decimal. Below that, M and K use #0, which rounds to whole
        // numbers, so 1572864 (1.5 MB) gives 2M. hasByte appends B to the unit.
        if (size >= 1024 * 1024 * 1024) {
            DecimalFormat formatter = new DecimalFormat("#0.0");
            returnValue = formatter.format((float) size / (1024 * 1024 * 1024)) + "G" + (hasByte ? "B" : "");
        } else {
            DecimalFormat formatter = new DecimalFormat("#0");
            if (size >= 1024 * 1024) {
                returnValue = formatter.format((float) size / (1024 * 1024)) + "M" + (hasByte ? "B" : "");
            } else if (size >= 1024) {
                returnValue = formatter.format((float) size / 1024) + "K" + (hasByte ? "B" : "");
            } else {
                return size + "B";
            }
        }
        return returnValue;
    }

}
