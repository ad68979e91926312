/*
 * Holds one vote entry as seven String properties with plain getters and setters;
 * NoticeDetailedModel.myvotelist collects these. NoticeDataModel and NoticeDetailed also have a
 * panoticeid property, but nothing here links or checks the two values.
 */
package com.lanleto.app.notice.model;

import java.io.Serializable;

public class NoticeVoteModel implements Serializable{
	private String companyid;

	private String remark;

	private String panoticeid;

	private String panoticevoteid;

	private String operid;

	private String createdatetime;
	
	/**
	 * panoticevotechoiceid is kept apart from panoticevoteid. Setting one leaves the other
	 * unchanged, and neither is checked for format.
	 */
	private String panoticevotechoiceid;

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPanoticeid() {
		return panoticeid;
	}

	public void setPanoticeid(String panoticeid) {
		this.panoticeid = panoticeid;
	}

	public String getPanoticevoteid() {
		return panoticevoteid;
	}

	public void setPanoticevoteid(String panoticevoteid) {
		this.panoticevoteid = panoticevoteid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getPanoticevotechoiceid() {
		return panoticevotechoiceid;
	}

	public void setPanoticevotechoiceid(String panoticevotechoiceid) {
		this.panoticevotechoiceid = panoticevotechoiceid;
	}
	
	
}
