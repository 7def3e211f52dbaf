/*
 * Pairs a drawable id and a string id, which setTabView uses as one tab's icon and title.
 */
package com.solrovia.wifimaster.main;

import java.io.Serializable;

public class MainTab implements Serializable {
	public int rId;
	public int sId;
	public MainTab(int resId,int titleId){
		this.rId=resId;
		this.sId=titleId;
	}
}
