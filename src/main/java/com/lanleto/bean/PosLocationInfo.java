/*
 * Location record built either field by field or from a string map through map2Loc. Every text
 * field starts as an empty string except refflag, which starts as "1", and id starts at 0, so a
 * fresh object never returns null. map2Loc copies eight map entries and stamps the creation time
 * itself, leaving id and refflag at their defaults.
 */
package com.lanleto.bean;

import com.lanleto.app.apply.leave.DateFormatUtil;

import java.util.HashMap;

public class PosLocationInfo {
	
	/**
	 * map2Loc never sets id, so it stays 0 unless setId is called.
	 */
	private int id = 0;

	private String accuracy = "";

	private String longitude = "";

	private String latitude = "";

	private String posdesc = "";

	private String posmode = "";

	private String postime = "";

	private String imei = "";

	private String mobileno = "";

	/**
	 * Initial value "1" is kept by every record built through map2Loc, which does not read this
	 * key.
	 */
	private String refflag = "1";

	private String createdatetime = "";
	
	
	
	
	
	
	/**
	 * Each field is copied with map.get, which yields null for an absent key, so missing entries
	 * replace the empty-string defaults with null. For example, a map holding only latitude and
	 * longitude gives null accuracy, imei, mobileno, posdesc, posmode and postime. A null map
	 * throws NullPointerException at the first get.
	 */
	public static PosLocationInfo map2Loc(HashMap<String,String> map){
		PosLocationInfo ploc = new PosLocationInfo();
		ploc.setAccuracy(map.get("accuracy"));
		ploc.setImei(map.get("imei"));
		ploc.setLatitude(map.get("latitude"));
		ploc.setLongitude(map.get("longitude"));
		ploc.setMobileno(map.get("mobileno"));
		ploc.setPosdesc(map.get("posdesc"));
		ploc.setPosmode(map.get("posmode"));
		ploc.setPostime(map.get("postime"));
		// The creation time comes from the clock at the moment of conversion, not from the map, so
		// converting the same map twice gives two different stamps.
		ploc.setCreatedatetime(DateFormatUtil.currentTimeString());
		return ploc;
	}
	
	
	

	public int getId() {
		return id;
	}





	public void setId(int id) {
		this.id = id;
	}





	public String getAccuracy() {
		return accuracy;
	}





	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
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





	public String getPosdesc() {
		return posdesc;
	}





	public void setPosdesc(String posdesc) {
		this.posdesc = posdesc;
	}





	public String getPosmode() {
		return posmode;
	}





	public void setPosmode(String posmode) {
		this.posmode = posmode;
	}





	public String getPostime() {
		return postime;
	}





	public void setPostime(String postime) {
		this.postime = postime;
	}





	public String getImei() {
		return imei;
	}





	public void setImei(String imei) {
		this.imei = imei;
	}





	public String getMobileno() {
		return mobileno;
	}





	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}





	public String getRefflag() {
		return refflag;
	}





	public void setRefflag(String refflag) {
		this.refflag = refflag;
	}





	public String getCreatedatetime() {
		return createdatetime;
	}





	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

}
