/*
 * Holds constants and process-wide mutable state for sharing files over a hotspot or Bluetooth:
 * sender and activity state codes, ports, a socket timeout, message separators, the preference
 * file and key for the hotspot SSID, and the SSID prefix. Fields such as senderState, canSendNext
 * and downloadPort are plain static variables that any thread can read and write without locking.
 */
package com.solrovia.toolbox.hotspot.util;

import java.io.File;

public class FileShareConst {

	public final static int FILESHARE_SENDER_STATE_CONNECTED = 0;

	public final static int FILESHARE_SENDER_STATE_NOT_CONNECTED = -1;

	public final static int FILESHARE_SENDER_STATE_CHOOSE_FILE = 1;

	public final static int FILESHARE_SENDER_STATE_NOT_ENOUGH_SPACE = -2;

	public final static int FILESHARE_SENDER_STATE_STOP_SEND = 2;

	public final static int FILESHARE_SENDER_STATE_STOP_RECEIVE = 3;

	/**
	 * Number of scan rounds in ScanThread; with its 3-second pause after each miss the search
	 * gives up after about 30 seconds.
	 */
	public final static int SCAN_WIFI_TRY_TIMES = 10;

	public final static int FILESHARE_COUNT_BULETOOTH = 2;

	public final static int FILESHARE_COUNT_HOTSPOT = 1;

	/**
	 * Preference file and key under which FileShareUtils persists the hotspot SSID.
	 */
	public final static String SHARE_PREFS_NAME = "wifimasterhot";

	public final static String SSID_KEY = "ssid";
	
	public final static String FILE_TYPE_APP = "app";

	/**
	 * SSID prefix: generated SSIDs start with it, and ScanThread treats any network whose SSID
	 * contains it as a share hotspot.
	 */
	public static final String WIFI_HOTSPOT_SSID = "wifimaster_";

	public final static int SOCKET_READ_TIMEOUT = 5000;

	public static int senderState = -1;

	/** 消息分隔符 **/
	public static final char outerSeparator = '"';
	public static final char innerSeparator = ':';

	public static final int NOT_START = 0;
	public static final int FIRST_START = 1;
	public static final int HAS_START = 2;

	public static boolean canSendNext = true;

	public static final long HEART_BEAT_INTERVAL = 1000l;

	/** 0代表热点 **/
	public static final int SEND_TYPE_HOTSPOT = 0;
	/** 1代表蓝牙 **/
	public static final int SEND_TYPE_BULETOOTH = 1;

	public static String appsDir = null;

	public static boolean isClearingCache = false;

	public static String userName = "";

	public static String serverName = "";

	public final static int FILESHARE_PORT = 12818;

	public final static int DOWNLOAD_SERVER_SOCKET_PORT = 11818;

	public static int downloadPort = -1;

	public static int receiveState = -1;

	public final static int FILESHARE_ACTIVITY_RESULT_EXIT = 51;

	public final static int FILESHARE_ACTIVITY_RESULT_RECONNECT = 52;

	public static int downloadActivityState = 0;;

	public static void initFileDownloadDir() {
	}

	/**
	 * Creates the directory and any missing parents only when absent; failures are printed, not
	 * thrown.
	 */
	private static void mkdirs(String dir) {
		try {
			File f = new File(dir);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
