/*
 * Holds one row of a department list: either a department or, with isDepart set false, a single
 * person, plus the keys that DepartSortComparator reads. That comparator puts rows with isDepart
 * false before department rows. Within each group it orders by sortLetters, with "@" first and "#"
 * last, and then by sortFirstHanzi. A department row can carry its people in childList.
 */
package com.lanleto.app.corporate.model;

import java.util.ArrayList;
import java.util.List;

public class CorporateDepartSortModel {
	private String sortLetters;
	/**
	 * Defaults to true, so a row counts as a department until setDepart(false) is called.
	 */
	private boolean isDepart = true;
	private String departid;
	private String departname;
	private String departlvl;
	private String pardepartid;
	/**
	 * The person fields start as empty strings rather than null, so department rows read back ""
	 * for them.
	 */
	private String opername="";
	private String operid="";
	private String mobileno="";
	private boolean isCheck;
	/**
	 * Starts as "", so the comparator's compareTo sees null here only if setSortFirstHanzi(null)
	 * is called. sortLetters has no default and must be set before sorting.
	 */
	private String sortFirstHanzi = "";
	private String belongDepartId = "";
	private int childCount;	
	private int lv;
	private String operpost;
	private String opercount;
	/**
	 * Starts as an empty list. setChildList stores the given reference, so later changes to that
	 * list show through this row.
	 */
	private List<PersonBe> childList = new ArrayList<PersonBe>();
	public String getOpercount() {
		return opercount;
	}
	public void setOpercount(String opercount) {
		this.opercount = opercount;
	}
	public String getOperpost() {
		return operpost;
	}
	public void setOperpost(String operpost) {
		this.operpost = operpost;
	}
	public int getChildCount() {
		return childCount;
	}
	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
	public List<PersonBe> getChildList() {
		return childList;
	}
	public void setChildList(List<PersonBe> childList) {
		this.childList = childList;
	}
	public String getBelongDepartId() {
		return belongDepartId;
	}
	public void setBelongDepartId(String belongDepartId) {
		this.belongDepartId = belongDepartId;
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
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	public String getDepartlvl() {
		return departlvl;
	}
	public void setDepartlvl(String departlvl) {
		this.departlvl = departlvl;
	}
	public String getPardepartid() {
		return pardepartid;
	}
	public void setPardepartid(String pardepartid) {
		this.pardepartid = pardepartid;
	}
	public boolean isDepart() {
		return isDepart;
	}
	public void setDepart(boolean isDepart) {
		this.isDepart = isDepart;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	@Override
	public String toString() {
		// Includes childList, so the toString output of each element of that list is embedded too.
		return "CorporateDepartSortModel [sortLetters=" + sortLetters
				+ ", isDepart=" + isDepart + ", departid=" + departid
				+ ", departname=" + departname + ", departlvl=" + departlvl
				+ ", pardepartid=" + pardepartid + ", opername=" + opername
				+ ", operid=" + operid + ", mobileno=" + mobileno
				+ ", isCheck=" + isCheck + ", sortFirstHanzi=" + sortFirstHanzi
				+ ", belongDepartId=" + belongDepartId + ", childCount="
				+ childCount + ", lv=" + lv + ", operpost=" + operpost
				+ ", opercount=" + opercount + ", childList=" + childList + "]";
	}
	
}
