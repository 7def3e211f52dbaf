/*
 * Shared codes: SAFE and UNSAFE go in a Message's arg1, and MESSAGE_* values go in its what and
 * index the item arrays.
 */
package com.solrovia.wifi.security;

public class SecurityConst {
    public static final int SAFE = 0;
    public static final int UNSAFE = -1;
    public static final int MESSAGE_ENCRYP = 0;
    public static final int MESSAGE_DNS = 1;
    public static final int MESSAGE_ARP = 2;
    public static final int MESSAGE_SHAM = 3;
    public static final int MESSAGE_FISHING = 4;
}
