/*
 * One item within a task: ids, customer, type and progress values held as Strings, plus a list of
 * ExecuteInfo entries. The list starts empty and each String starts null. Setters only assign,
 * with no check or derivation between related fields.
 */
package com.lanleto.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskListContentBo {
	/**
	 * setDotasklistinfo stores the caller's list itself, so outside changes to it show through the
	 * getter; null replaces the empty default.
	 */
	private List<ExecuteInfo> dotasklistinfo = new ArrayList<ExecuteInfo>();

	private String companyname;

	/**
	 * custcompanyid and companyname are independent strings with no lookup between them.
	 */
	private String custcompanyid;

	/**
	 * tasknum and tasklistprogress are strings, so callers needing numbers must parse them and
	 * handle null or non-numeric text.
	 */
	private String tasknum;

	private String tasklistprogress;

	/**
	 * customid and customname are set separately; changing one leaves the other as it was.
	 */
	private String customid;

	/**
	 * tasklisttypename is not derived from tasklisttype, so both setters are needed; the
	 * tasklisttype accessors sit at the end of the class.
	 */
	private String tasklisttypename;
	
	private String tasklisttype;
	
	private String customname;

	private String tasklistid;

	private String remark;

	/**
	 * taskid is a plain value; nothing here ties it to a TaskListBo, so matching ids are kept only
	 * by the code that fills them.
	 */
	private String taskid;

	private String tasklisttext;

	public List<ExecuteInfo> getDotasklistinfo() {
		return dotasklistinfo;
	}

	public void setDotasklistinfo(List<ExecuteInfo> dotasklistinfo) {
		this.dotasklistinfo = dotasklistinfo;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCustcompanyid() {
		return custcompanyid;
	}

	public void setCustcompanyid(String custcompanyid) {
		this.custcompanyid = custcompanyid;
	}

	public String getTasknum() {
		return tasknum;
	}

	public void setTasknum(String tasknum) {
		this.tasknum = tasknum;
	}

	public String getTasklistprogress() {
		return tasklistprogress;
	}

	public void setTasklistprogress(String tasklistprogress) {
		this.tasklistprogress = tasklistprogress;
	}

	public String getCustomid() {
		return customid;
	}

	public void setCustomid(String customid) {
		this.customid = customid;
	}

	public String getTasklisttypename() {
		return tasklisttypename;
	}

	public void setTasklisttypename(String tasklisttypename) {
		this.tasklisttypename = tasklisttypename;
	}

	public String getCustomname() {
		return customname;
	}

	public void setCustomname(String customname) {
		this.customname = customname;
	}

	public String getTasklistid() {
		return tasklistid;
	}

	public void setTasklistid(String tasklistid) {
		this.tasklistid = tasklistid;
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

	public String getTasklisttext() {
		return tasklisttext;
	}

	public void setTasklisttext(String tasklisttext) {
		this.tasklisttext = tasklisttext;
	}

	public String getTasklisttype() {
		return tasklisttype;
	}

	public void setTasklisttype(String tasklisttype) {
		this.tasklisttype = tasklisttype;
	}

}
