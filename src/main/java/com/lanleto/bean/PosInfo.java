/*
 * Mutable holder for a position: longitude and latitude as doubles defaulting to 0, plus a
 * description string; the accessors keep the spelling longitdue.
 */
package com.lanleto.bean;

/**
 * 位置信息：经纬度与位置描述。
 */
public class PosInfo {
	private double longitdue;

	private double latitude;

	private String posdesc;

	public double getLongitdue() {
		return longitdue;
	}

	public void setLongitdue(double longitdue) {
		this.longitdue = longitdue;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getPosdesc() {
		return posdesc;
	}

	public void setPosdesc(String posdesc) {
		this.posdesc = posdesc;
	}
}
