package com.solrovia.mobo.sdk.bean;

/**
 * 设备地址记录
 */
public class DeviceAddressBean {
	private int device_id;
	private String device;
	private String build_id;
	private String name;
	private String value;

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setBuild_id(String build_id) {
		this.build_id = build_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
