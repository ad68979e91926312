/*
 * One patch-clock application as parsed from the list and detail replies. It is Serializable so
 * PatchOperationListener can pass it to the edit screen under "model".
 */
package com.lanleto.app.patch;

import java.io.Serializable;

/**
 * 补打卡条目数据体
 * 
 * @ClassName PatchItem
 */
public final class PatchItem implements Serializable{

	/**
	 * 补打卡申请标识
	 */
	private String opfillclockapplyid;

	/**
	 * 申请人标识
	 */
	private String operid;

	/**
	 * 申请人
	 */
	private String opername;

	/**
	 * 创建时间 yyyyMMddHHmmss
	 */
	private String createdatetime;

	/**
	 * 补打卡日期 yyyyMMdd
	 */
	private String checktime;

	/**
	 * 补卡类型 1上班 2下班
	 */
	private String checktype;

	/**
	 * 补卡原因
	 */
	private String checkdesc;

	/**
	 * 考勤地点标识
	 */
	private String companychkworksetid;

	/**
	 * 考勤地点
	 */
	private String companychkworksetname;

	/**
	 * 打卡时段标识
	 */
	private String pachkworktimesetid;

	/**
	 * 审批人标识
	 */
	private String recvoper;

	/**
	 * 审批人
	 */
	private String recvopername;

	/**
	 * 审批状态 0待签 1同意 2不同意
	 */
	private String status;

	/**
	 * 审批状态名称
	 */
	private String statusname;

	/**
	 * Sent as the "id" extra when opening details and as opfillclockapplyid in the delete request.
	 */
	public String getOpfillclockapplyid() {
		return opfillclockapplyid;
	}

	public void setOpfillclockapplyid(String opfillclockapplyid) {
		this.opfillclockapplyid = opfillclockapplyid;
	}

	/**
	 * Compared with the logged-in operId; only a match opens the edit/delete menu on long press.
	 */
	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	/**
	 * Passed to DateFormatUtil.formatDate for the list row and the detail screen.
	 */
	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getChecktime() {
		return checktime;
	}

	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}

	/**
	 * Only "1" is shown as 上班; every other value is shown as 下班.
	 */
	public String getChecktype() {
		return checktype;
	}

	public void setChecktype(String checktype) {
		this.checktype = checktype;
	}

	public String getCheckdesc() {
		return checkdesc;
	}

	public void setCheckdesc(String checkdesc) {
		this.checkdesc = checkdesc;
	}

	public String getCompanychkworksetid() {
		return companychkworksetid;
	}

	public void setCompanychkworksetid(String companychkworksetid) {
		this.companychkworksetid = companychkworksetid;
	}

	/**
	 * Shown as the attendance location on the detail screen.
	 */
	public String getCompanychkworksetname() {
		return companychkworksetname;
	}

	public void setCompanychkworksetname(String companychkworksetname) {
		this.companychkworksetname = companychkworksetname;
	}

	public String getPachkworktimesetid() {
		return pachkworktimesetid;
	}

	public void setPachkworktimesetid(String pachkworktimesetid) {
		this.pachkworktimesetid = pachkworktimesetid;
	}

	public String getRecvoper() {
		return recvoper;
	}

	public void setRecvoper(String recvoper) {
		this.recvoper = recvoper;
	}

	public String getRecvopername() {
		return recvopername;
	}

	public void setRecvopername(String recvopername) {
		this.recvopername = recvopername;
	}

	/**
	 * Only "0" allows editing; any other value makes the edit choice toast instead of opening the
	 * edit screen.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Shown as the approval status text on the detail screen.
	 */
	public String getStatusname() {
		return statusname;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}
}
