/*
 * Holds one praise record on a task as twelve String properties, each null until its setter runs.
 * Its fields match TaskListAnswer name for name, but the types are unrelated, so converting
 * between them means copying each property. TaskListBo collects these records in
 * taskcommentpraiselist.
 */
package com.lanleto.bean;

public class TaskPraiseInfo {
	private String createtime;

	private String taskcommentid;

	private String companyid;

	private String commenttypename;

	/**
	 * reoperid and reopername are independent of operid and opername; no setter updates a paired
	 * field.
	 */
	private String reoperid;

	private String reopername;

	private String remark;

	private String taskid;

	private String operid;

	private String commenttext;

	/**
	 * commenttype and commenttypename are likewise stored apart, so both must be set together.
	 */
	private String commenttype;

	private String opername;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTaskcommentid() {
		return taskcommentid;
	}

	public void setTaskcommentid(String taskcommentid) {
		this.taskcommentid = taskcommentid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCommenttypename() {
		return commenttypename;
	}

	public void setCommenttypename(String commenttypename) {
		this.commenttypename = commenttypename;
	}

	public String getReoperid() {
		return reoperid;
	}

	public void setReoperid(String reoperid) {
		this.reoperid = reoperid;
	}

	public String getReopername() {
		return reopername;
	}

	public void setReopername(String reopername) {
		this.reopername = reopername;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCommenttext() {
		return commenttext;
	}

	public void setCommenttext(String commenttext) {
		this.commenttext = commenttext;
	}

	public String getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

}
