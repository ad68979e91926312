/*
 * Serializable holder of seven string values with plain getters and setters. Nothing is parsed,
 * checked or related, so ontime and offtime are kept exactly as given, and each field stays null
 * until set.
 */
package com.lanleto.app.sign.checkwork.model;

import java.io.Serializable;

public class ChktimeModel implements Serializable {
	/**
	 * Fixed at 1, so adding a field keeps older serialized data readable; a field absent from that
	 * data comes back null.
	 */
	private static final long serialVersionUID = 1L;
	private String pachkworktimesetid;
	private String companyid;
	private String offtime;
	private String diffdayflag;
	private String ontime;
	private String remark;
	private String chkname;

	public String getPachkworktimesetid() {
		return pachkworktimesetid;
	}

	public void setPachkworktimesetid(String pachkworktimesetid) {
		this.pachkworktimesetid = pachkworktimesetid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getOfftime() {
		return offtime;
	}

	public void setOfftime(String offtime) {
		this.offtime = offtime;
	}

	public String getDiffdayflag() {
		return diffdayflag;
	}

	public void setDiffdayflag(String diffdayflag) {
		this.diffdayflag = diffdayflag;
	}

	public String getOntime() {
		return ontime;
	}

	public void setOntime(String ontime) {
		this.ontime = ontime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getChkname() {
		return chkname;
	}

	public void setChkname(String chkname) {
		this.chkname = chkname;
	}
}
