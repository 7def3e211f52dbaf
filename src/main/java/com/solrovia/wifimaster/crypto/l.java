package com.solrovia.wifimaster.crypto;

public class l {
	public static void init(){
		// calling this runs the static initializer that loads the native libraries
	}
	static{
		try {
			// Each load is attempted independently, so one missing library does not stop the other
			// from loading.
			System.loadLibrary("abcdefghi");
		} catch (Throwable e) {

		}
		try {
			System.loadLibrary("ww");
		} catch (Throwable e) {
		}
	}
	
}
