/*
 * Serializable holder for the attendance home reply: error code and text, server time, two flags
 * and four lists for shift times, schedule, check-in places and today's punches. Every scalar is a
 * string as sent, so callers compare or parse it themselves. The list fields have no default and
 * stay null until set.
 */
package com.lanleto.app.sign.checkwork.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤首页数据：服务器时间(yyyyMMddHHmmss)、是否排班、今日是否上班、班次、排班、考勤地点与今日打卡记录
 */
public class CheckModelNew implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream id stable, so adding fields does not stop older
	 * serialized copies from being read.
	 */
	private static final long serialVersionUID = 1L;
	private String errorcode;
	private String errordesc;
	private String time;
	private String havescheduling;
	private String gotowork;
	private List<ChktimeModel> chktime;
	private List<ScheduListModel> schedulist;
	private List<LocationModel> location;
	private List<DataListModel> datalist;

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHavescheduling() {
		return havescheduling;
	}

	public void setHavescheduling(String havescheduling) {
		this.havescheduling = havescheduling;
	}

	public String getGotowork() {
		return gotowork;
	}

	public void setGotowork(String gotowork) {
		this.gotowork = gotowork;
	}

	/**
	 * May be null when the reply had no such list; check before iterating, as with the other three
	 * lists.
	 */
	public List<ChktimeModel> getChktime() {
		return chktime;
	}

	public void setChktime(List<ChktimeModel> chktime) {
		this.chktime = chktime;
	}

	public List<ScheduListModel> getSchedulist() {
		return schedulist;
	}

	public void setSchedulist(List<ScheduListModel> schedulist) {
		this.schedulist = schedulist;
	}

	public List<LocationModel> getLocation() {
		return location;
	}

	public void setLocation(List<LocationModel> location) {
		this.location = location;
	}

	public List<DataListModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<DataListModel> datalist) {
		this.datalist = datalist;
	}
}
