/*
 * Declares int codes for network types and has no behaviour. The values are sparse: 0, 10, 51 to
 * 55 and 61 to 70. Code must therefore compare against these named constants rather than iterate
 * or index over a dense range, and a new type needs an unused value to stay distinct.
 */
package com.solrovia.commonlib.utils;

/**
 * <p>Network type values used by the business code; they differ from the
 * Framework Side values.</p>
 *
 */
public class MoboNetworkType {

    public static final int MOBO_NETWORK_TYPE_UNKNOWN = 0;
    public static final int MOBO_NETWORK_TYPE_WIFI = 10;
    public static final int MOBO_NETWORK_TYPE_GPRS = 51;
    public static final int MOBO_NETWORK_TYPE_EDGE = 52;
    public static final int MOBO_NETWORK_TYPE_CDMA = 53;
    public static final int MOBO_NETWORK_TYPE_1xRTT = 54;
    public static final int MOBO_NETWORK_TYPE_IDEN = 55;
    public static final int MOBO_NETWORK_TYPE_HSDPA = 61;
    public static final int MOBO_NETWORK_TYPE_HSUPA = 62;
    public static final int MOBO_NETWORK_TYPE_HSPA = 63;
    public static final int MOBO_NETWORK_TYPE_HSPAP = 64;
    public static final int MOBO_NETWORK_TYPE_EVDO_0 = 65;
    public static final int MOBO_NETWORK_TYPE_EVDO_A = 66;
    public static final int MOBO_NETWORK_TYPE_EVDO_B = 67;
    public static final int MOBO_NETWORK_TYPE_UMTS = 68;
    public static final int MOBO_NETWORK_TYPE_EHRPD = 69;
    public static final int MOBO_NETWORK_TYPE_LTE = 70;


}
