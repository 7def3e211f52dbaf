package com.solrovia.commonlib.data;

/**
 * 时间常量（毫秒）
 */
public class SystemConst {
    public static final long SECOND = 1000L;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    /**
     * DAY is 86,400,000 ms. MONTH below is a fixed 30 days, 2,592,000,000 ms, which is past the
     * int range.
     */
    public static final long DAY = 24 * HOUR;
    /** 一个月 */
    public static final long MONTH = 30 * DAY;
}
