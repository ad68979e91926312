/*
 * Task record holding text fields plus three child lists: TaskListContentBo items, TaskListAnswer
 * comments and TaskPraiseInfo praise entries. Each list starts as an empty ArrayList, so a fresh
 * task can be iterated without null checks, while every String field starts as null. Field
 * declarations are interleaved with the accessors, so some fields appear after the methods that
 * use them, which Java allows for instance fields.
 */
package com.lanleto.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskListBo {
	/**
	 * Progress is kept as a String with no parsing or range check; any numeric meaning is left to
	 * the caller.
	 */
	private String progress;
	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	private String endtime;

	private String departname;

	private String starttime;

	private String remark;

	/**
	 * setTaskcommenttextlist keeps the caller's list reference rather than copying it; passing
	 * null makes the getter return null.
	 */
	private List<TaskListAnswer> taskcommenttextlist = new ArrayList<TaskListAnswer>();

	private String taskid;

	private String attentflag;

	/**
	 * The item list follows the same rule: it starts empty, and the setter shares the given list
	 * instead of copying it.
	 */
	private List<TaskListContentBo> taskitemlist = new ArrayList<TaskListContentBo>();

	private String openflag;

	private String createtime;

	private String companyid;
	
	/**
	 * normaltaskid is independent of taskid; setting one never changes the other.
	 */
	private String normaltaskid;

	public String getNormaltaskid() {
		return normaltaskid;
	}

	public void setNormaltaskid(String normaltaskid) {
		this.normaltaskid = normaltaskid;
	}

	/**
	 * Praise entries are kept apart from the comment list, although both element types carry the
	 * same field names.
	 */
	private List<TaskPraiseInfo> taskcommentpraiselist = new ArrayList<TaskPraiseInfo>();

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<TaskListAnswer> getTaskcommenttextlist() {
		return taskcommenttextlist;
	}

	public void setTaskcommenttextlist(
			List<TaskListAnswer> taskcommenttextlist) {
		this.taskcommenttextlist = taskcommenttextlist;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getAttentflag() {
		return attentflag;
	}

	public void setAttentflag(String attentflag) {
		this.attentflag = attentflag;
	}

	public List<TaskListContentBo> getTaskitemlist() {
		return taskitemlist;
	}

	public void setTaskitemlist(List<TaskListContentBo> taskitemlist) {
		this.taskitemlist = taskitemlist;
	}

	public String getOpenflag() {
		return openflag;
	}

	public void setOpenflag(String openflag) {
		this.openflag = openflag;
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

	public List<TaskPraiseInfo> getTaskcommentpraiselist() {
		return taskcommentpraiselist;
	}

	public void setTaskcommentpraiselist(
			List<TaskPraiseInfo> taskcommentpraiselist) {
		this.taskcommentpraiselist = taskcommentpraiselist;
	}

	/**
	 * operid and opername are separate fields, so both must be set for a consistent record.
	 */
	private String operid;

	private String taskname;

	private String opername;

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	private String tasktext;

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getTasktext() {
		return tasktext;
	}

	public void setTasktext(String tasktext) {
		this.tasktext = tasktext;
	}

}
