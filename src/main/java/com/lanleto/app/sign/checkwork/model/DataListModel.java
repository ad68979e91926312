/*
 * Serializable holder of many string values, with one plain getter and setter for each. No value
 * is parsed, checked or derived from another, so coordinates, flags and times are stored exactly
 * as given and read back the same way. Many names pair a work prefix with an offwork prefix, such
 * as worklatitude and offworklatitude, and each pair is two independent fields. Several names also
 * match map keys read by CheckWorkAdapter and ItemClickListener, but those classes read HashMaps,
 * not this type.
 */
package com.lanleto.app.sign.checkwork.model;

import java.io.Serializable;

public class DataListModel implements Serializable {
	/**
	 * Kept at 1, so adding a field leaves older serialized data readable, with the new field null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as text: a coordinate such as "31.2" is never converted here, so callers must parse
	 * it, and a malformed value passes through unchanged.
	 */
	private String offworklatitude;
	private String offworklocationtime;
	private String departname;
	private String offworkremark;
	/**
	 * Accuracy values are strings like the coordinates, and no range or numeric format is
	 * enforced.
	 */
	private String offworkaccuracy;
	private String offworklongitude;
	private String remark;
	private String workmobileno;
	/**
	 * offcompanychkworksetid and companychkworksetid are separate fields; setting one never
	 * updates the other.
	 */
	private String offcompanychkworksetid;
	/**
	 * createdate and createtime are separate fields. CheckWorkAdapter formats the row map's
	 * "createdate" value for display, but this field keeps the raw string as set.
	 */
	private String createdate;
	/**
	 * lastmodtime is a plain string, with no ordering or timestamp check against createtime.
	 */
	private String lastmodtime;
	private String workremark;
	private String workaccuracy;
	private String worklatitude;
	/**
	 * worklateflag and worklateflagname are stored independently, so nothing keeps a flag and its
	 * name in step. The adapter colors a row by the name value alone, red unless it is "正常".
	 */
	private String worklateflag;
	private String worklocationtime;
	private String createtime;
	private String companyid;
	private String title;
	private String worklongitude;
	/**
	 * Same pairing as the work flags: offworkleaveflagname is the value the adapter compares with
	 * "正常" for the second status.
	 */
	private String offworkleaveflagname;
	private String offworkleaveflag;
	/**
	 * offworklocatime and offworklocationtime are distinct fields, as are worklocatime and
	 * worklocationtime. Mixing up their accessors still compiles and silently reads the other
	 * value.
	 */
	private String offworklocatime;
	private String calofftime;
	private String calontime;
	/**
	 * ScheduListModel also declares pacalendarmodelinfoid; only the name is shared.
	 */
	private String pacalendarmodelinfoid;
	private String operid;
	private String offworkprovider;
	private String opername;
	/**
	 * This is the key ItemClickListener copies from the tapped row map into the detail screen's
	 * intent extras.
	 */
	private String operatorchkworkinfoid;
	private String offworkmobileno;
	private String workprovider;
	private String departid;
	private String worklocatime;
	private String worklateflagname;
	private String workimei;
	/**
	 * opername, workopername and offworkopername are three separate fields; the adapter shows only
	 * the row map's "opername".
	 */
	private String offworkopername;
	private String workposdesc;
	private String mobileno;
	/**
	 * ChktimeModel has a field with the same name, but the two objects are not linked here, so
	 * matching them is up to the caller.
	 */
	private String pachkworktimesetid;
	private String offworkimei;
	private String companychkworksetid;
	private String offworkposdesc;
	private String workopername;
	private String offtitle;

	/**
	 * Getters return the stored reference; since String is immutable, callers cannot change this
	 * object's state through it.
	 */
	public String getOffworklatitude() {
		return offworklatitude;
	}

	/**
	 * Setters accept null or any text without checks, and a later call simply overwrites the
	 * earlier value.
	 */
	public void setOffworklatitude(String offworklatitude) {
		this.offworklatitude = offworklatitude;
	}

	public String getOffworklocationtime() {
		return offworklocationtime;
	}

	public void setOffworklocationtime(String offworklocationtime) {
		this.offworklocationtime = offworklocationtime;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getOffworkremark() {
		return offworkremark;
	}

	public void setOffworkremark(String offworkremark) {
		this.offworkremark = offworkremark;
	}

	public String getOffworkaccuracy() {
		return offworkaccuracy;
	}

	public void setOffworkaccuracy(String offworkaccuracy) {
		this.offworkaccuracy = offworkaccuracy;
	}

	public String getOffworklongitude() {
		return offworklongitude;
	}

	public void setOffworklongitude(String offworklongitude) {
		this.offworklongitude = offworklongitude;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getWorkmobileno() {
		return workmobileno;
	}

	public void setWorkmobileno(String workmobileno) {
		this.workmobileno = workmobileno;
	}

	public String getOffcompanychkworksetid() {
		return offcompanychkworksetid;
	}

	public void setOffcompanychkworksetid(String offcompanychkworksetid) {
		this.offcompanychkworksetid = offcompanychkworksetid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getLastmodtime() {
		return lastmodtime;
	}

	public void setLastmodtime(String lastmodtime) {
		this.lastmodtime = lastmodtime;
	}

	public String getWorkremark() {
		return workremark;
	}

	public void setWorkremark(String workremark) {
		this.workremark = workremark;
	}

	public String getWorkaccuracy() {
		return workaccuracy;
	}

	public void setWorkaccuracy(String workaccuracy) {
		this.workaccuracy = workaccuracy;
	}

	public String getWorklatitude() {
		return worklatitude;
	}

	public void setWorklatitude(String worklatitude) {
		this.worklatitude = worklatitude;
	}

	public String getWorklateflag() {
		return worklateflag;
	}

	public void setWorklateflag(String worklateflag) {
		this.worklateflag = worklateflag;
	}

	public String getWorklocationtime() {
		return worklocationtime;
	}

	public void setWorklocationtime(String worklocationtime) {
		this.worklocationtime = worklocationtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWorklongitude() {
		return worklongitude;
	}

	public void setWorklongitude(String worklongitude) {
		this.worklongitude = worklongitude;
	}

	public String getOffworkleaveflagname() {
		return offworkleaveflagname;
	}

	public void setOffworkleaveflagname(String offworkleaveflagname) {
		this.offworkleaveflagname = offworkleaveflagname;
	}

	public String getOffworkleaveflag() {
		return offworkleaveflag;
	}

	public void setOffworkleaveflag(String offworkleaveflag) {
		this.offworkleaveflag = offworkleaveflag;
	}

	public String getOffworklocatime() {
		return offworklocatime;
	}

	public void setOffworklocatime(String offworklocatime) {
		this.offworklocatime = offworklocatime;
	}

	public String getCalofftime() {
		return calofftime;
	}

	public void setCalofftime(String calofftime) {
		this.calofftime = calofftime;
	}

	public String getCalontime() {
		return calontime;
	}

	public void setCalontime(String calontime) {
		this.calontime = calontime;
	}

	public String getPacalendarmodelinfoid() {
		return pacalendarmodelinfoid;
	}

	public void setPacalendarmodelinfoid(String pacalendarmodelinfoid) {
		this.pacalendarmodelinfoid = pacalendarmodelinfoid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getOffworkprovider() {
		return offworkprovider;
	}

	public void setOffworkprovider(String offworkprovider) {
		this.offworkprovider = offworkprovider;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getOperatorchkworkinfoid() {
		return operatorchkworkinfoid;
	}

	public void setOperatorchkworkinfoid(String operatorchkworkinfoid) {
		this.operatorchkworkinfoid = operatorchkworkinfoid;
	}

	public String getOffworkmobileno() {
		return offworkmobileno;
	}

	public void setOffworkmobileno(String offworkmobileno) {
		this.offworkmobileno = offworkmobileno;
	}

	public String getWorkprovider() {
		return workprovider;
	}

	public void setWorkprovider(String workprovider) {
		this.workprovider = workprovider;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getWorklocatime() {
		return worklocatime;
	}

	public void setWorklocatime(String worklocatime) {
		this.worklocatime = worklocatime;
	}

	public String getWorklateflagname() {
		return worklateflagname;
	}

	public void setWorklateflagname(String worklateflagname) {
		this.worklateflagname = worklateflagname;
	}

	public String getWorkimei() {
		return workimei;
	}

	public void setWorkimei(String workimei) {
		this.workimei = workimei;
	}

	public String getOffworkopername() {
		return offworkopername;
	}

	public void setOffworkopername(String offworkopername) {
		this.offworkopername = offworkopername;
	}

	public String getWorkposdesc() {
		return workposdesc;
	}

	public void setWorkposdesc(String workposdesc) {
		this.workposdesc = workposdesc;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getPachkworktimesetid() {
		return pachkworktimesetid;
	}

	public void setPachkworktimesetid(String pachkworktimesetid) {
		this.pachkworktimesetid = pachkworktimesetid;
	}

	public String getOffworkimei() {
		return offworkimei;
	}

	public void setOffworkimei(String offworkimei) {
		this.offworkimei = offworkimei;
	}

	public String getCompanychkworksetid() {
		return companychkworksetid;
	}

	public void setCompanychkworksetid(String companychkworksetid) {
		this.companychkworksetid = companychkworksetid;
	}

	public String getOffworkposdesc() {
		return offworkposdesc;
	}

	public void setOffworkposdesc(String offworkposdesc) {
		this.offworkposdesc = offworkposdesc;
	}

	public String getWorkopername() {
		return workopername;
	}

	public void setWorkopername(String workopername) {
		this.workopername = workopername;
	}

	public String getOfftitle() {
		return offtitle;
	}

	/**
	 * Accessor pairs appear in the same order as the fields, so a field's pair can be found by its
	 * position in the field list.
	 */
	public void setOfftitle(String offtitle) {
		this.offtitle = offtitle;
	}
}
