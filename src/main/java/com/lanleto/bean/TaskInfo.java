/*
 * Page of task results: paging and error values kept as strings, plus the TaskListBo entries on
 * that page. Nothing is parsed, so page numbers and counts must be converted by callers, who also
 * handle null or non-numeric text.
 */
package com.lanleto.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {
	private String pagesize;

	private String errorcode;

	private String errordesc;

	private String rcdcount;

	private String curpageno;

	/**
	 * Starts as an empty list, so getDatalist is non-null on a fresh object; setDatalist stores
	 * the caller's list itself, so later changes to that list show through here, and passing null
	 * makes the getter return null.
	 */
	private List<TaskListBo> datalist = new ArrayList<TaskListBo>();

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<TaskListBo> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<TaskListBo> datalist) {
		this.datalist = datalist;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getCurpageno() {
		return curpageno;
	}

	public void setCurpageno(String curpageno) {
		this.curpageno = curpageno;
	}

	public String getRcdcount() {
		return rcdcount;
	}

	public void setRcdcount(String rcdcount) {
		this.rcdcount = rcdcount;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

}
