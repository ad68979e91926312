/*
 * Carries one person row of a company contact list: name, department, phone, sex and id, plus the
 * sort keys that CorporateSortComparator reads and an isCheck flag.
 */
package com.lanleto.app.corporate.model;

public class CorporateSortModel {
	/**
	 * CorporateSortComparator sorts "@" first and "#" last, and equal other letters fall through
	 * to sortFirstHanzi. This field has no default, so it must be set before sorting.
	 */
	private String sortLetters;
	private String opername;
	private String departname;
	private String mobileno;
	private String opersex;
	private String operid;
	private boolean isCheck;
	/**
	 * Defaults to "", as do parentDept and departid, so compareTo does not meet null for rows that
	 * never set it.
	 */
	private String sortFirstHanzi = "";
	private String parentDept = "";
	private String departid = "";
	
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	public String getParentDept() {
		return parentDept;
	}
	public void setParentDept(String parentDept) {
		this.parentDept = parentDept;
	}
	public String getSortFirstHanzi() {
		return sortFirstHanzi;
	}
	public void setSortFirstHanzi(String sortFirstHanzi) {
		this.sortFirstHanzi = sortFirstHanzi;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getOpersex() {
		return opersex;
	}
	public void setOpersex(String opersex) {
		this.opersex = opersex;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
}
