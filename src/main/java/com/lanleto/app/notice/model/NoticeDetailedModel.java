/*
 * Bundles one notice response: a list of NoticeDetailed records, the NoticeVoteModel entries, the
 * NoticeFileModel entries, and error code and description text. The three lists start empty, so
 * their getters return an empty list rather than null until a setter replaces one.
 */
package com.lanleto.app.notice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeDetailedModel implements Serializable {

	private List<NoticeDetailed> datalist = new ArrayList<NoticeDetailed>();

	private String errordesc;

	private String toopername;

	private String errorcode;
	
	private String isselfreadflag;
	
	private List<NoticeVoteModel> myvotelist = new ArrayList<NoticeVoteModel>();
	
	private List<NoticeFileModel> filelist = new ArrayList<NoticeFileModel>();

	public List<NoticeDetailed> getDatalist() {
		return datalist;
	}

	/**
	 * Stores the passed list itself, not a copy, so later changes to the caller's list show here.
	 * Passing null makes getDatalist return null.
	 */
	public void setDatalist(List<NoticeDetailed> datalist) {
		this.datalist = datalist;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getToopername() {
		return toopername;
	}

	public void setToopername(String toopername) {
		this.toopername = toopername;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getIsselfreadflag() {
		return isselfreadflag;
	}

	public void setIsselfreadflag(String isselfreadflag) {
		this.isselfreadflag = isselfreadflag;
	}

	public List<NoticeVoteModel> getMyvotelist() {
		return myvotelist;
	}

	public void setMyvotelist(List<NoticeVoteModel> myvotelist) {
		this.myvotelist = myvotelist;
	}

	public List<NoticeFileModel> getFilelist() {
		return filelist;
	}

	public void setFilelist(List<NoticeFileModel> filelist) {
		this.filelist = filelist;
	}
	

}
