/*
 * One allowed check-in place: id, title, coordinates, allowed radius in meters and wifi MAC
 * addresses, all stored as strings, so callers parse the numbers themselves.
 */
package com.lanleto.app.sign.checkwork.model;

import java.io.Serializable;

/**
 * 考勤地点：名称、经纬度、允许范围（米）与考勤wifi的mac地址，均为字符串
 */
public class LocationModel implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after compatible changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;
	private String companychkworksetid;
	private String title;
	private String longitude;
	private String latitude;
	/**
	 * Stored as text; parse it before comparing with a measured distance, and expect parsing to
	 * fail on empty or non-numeric values.
	 */
	private String allowrange;
	private String macaddrarr;

	public String getCompanychkworksetid() {
		return companychkworksetid;
	}

	public void setCompanychkworksetid(String companychkworksetid) {
		this.companychkworksetid = companychkworksetid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAllowrange() {
		return allowrange;
	}

	public void setAllowrange(String allowrange) {
		this.allowrange = allowrange;
	}

	public String getMacaddrarr() {
		return macaddrarr;
	}

	public void setMacaddrarr(String macaddrarr) {
		this.macaddrarr = macaddrarr;
	}
}
