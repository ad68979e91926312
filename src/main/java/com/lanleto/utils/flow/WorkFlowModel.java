/*
 * Serializable holder for a workflow candidate result: two flag strings, an error code and
 * description, the paroperid/paropername pair and a list of untyped entries. The fields are
 * independent, and nothing checks that the flags agree with the list. All strings start null,
 * while the list starts empty.
 */
package com.lanleto.utils.flow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请候选人信息
 * 
 */
public class WorkFlowModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String haveworkflow;
	private String haveworkflowchoice;
	/**
	 * Starts as an empty ArrayList, so getWorkflowlist returns a non-null list unless
	 * setWorkflowlist was given null; the getter hands out this same list object, so a caller
	 * adding to it changes the model directly.
	 */
	private List<Object> workflowlist = new ArrayList<Object>();
	private String errordesc; // 返回信息
	private String paroperid;
	private String paropername;
	private String errorcode;

	public WorkFlowModel() {
	}

	public String getHaveworkflow() {
		return haveworkflow;
	}

	public void setHaveworkflow(String haveworkflow) {
		this.haveworkflow = haveworkflow;
	}

	public List<Object> getWorkflowlist() {
		return workflowlist;
	}

	/**
	 * Keeps the given reference as is and drops the default list; a null argument makes the getter
	 * return null.
	 */
	public void setWorkflowlist(List<Object> workflowlist) {
		this.workflowlist = workflowlist;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getParoperid() {
		return paroperid;
	}

	public void setParoperid(String paroperid) {
		this.paroperid = paroperid;
	}

	public String getParopername() {
		return paropername;
	}

	public void setParopername(String paropername) {
		this.paropername = paropername;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getHaveworkflowchoice() {
		return haveworkflowchoice;
	}

	public void setHaveworkflowchoice(String haveworkflowchoice) {
		this.haveworkflowchoice = haveworkflowchoice;
	}

}
