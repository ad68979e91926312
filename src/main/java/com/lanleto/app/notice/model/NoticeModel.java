/*
 * Carries one page of notice-list results: NoticeDataModel rows, a section list, and paging and
 * error values. pagesize, curpageno and rcdcount are Strings, so any arithmetic on them needs
 * parsing first.
 */
package com.lanleto.app.notice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeModel implements Serializable{
	
private String pagesize;

private String errordesc;

private String curpageno;

private String rcdcount;

private String errorcode;

/**
 * Typed as List<Object>, so each element must be cast by whoever reads it, and any type can be
 * added without a compile error.
 */
private List<Object> sectionlist = new ArrayList<Object>();

private List<NoticeDataModel> datalist = new ArrayList<NoticeDataModel>();

public String getPagesize() {
	return pagesize;
}

public void setPagesize(String pagesize) {
	this.pagesize = pagesize;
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

public List<Object> getSectionlist() {
	return sectionlist;
}

public void setSectionlist(List<Object> sectionlist) {
	this.sectionlist = sectionlist;
}

public List<NoticeDataModel> getDatalist() {
	return datalist;
}

public void setDatalist(List<NoticeDataModel> datalist) {
	this.datalist = datalist;
}


}
