/*
 * Holds one discover tab's id, icon, name, type and URL. parseObject fills these from JSON,
 * ignores null input, and leaves missing keys as empty strings or 0.
 */
package com.solrovia.discover.business;

import java.io.Serializable;

import org.json.JSONObject;

public class DiscoverTab implements Serializable {

	public int id;
	public String icon;
	public String name;
	public int type;
	public String url;
	
	private static final long serialVersionUID = 6178011941380658498L;
	
	public void parseObject(JSONObject json){
		if(json != null){
			icon = json.optString("icon");
			id = json.optInt("id");
			name = json.optString("name");
			type = json.optInt("type");
			url = json.optString("url");
		}
	}

}
