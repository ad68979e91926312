/*
 * Plain mutable holder for next-step approval data: an error code and description, the
 * paroperid/paropername pair and a haveworkflow flag. Each field has a getter and setter with no
 * checks, and all start null.
 */
package com.lanleto.utils.flow;

/**
 * 
 * 下一步审批人相关信息
 * 
 * 
 */
public class WorkFlowNextModel {
	private String errordesc; // 返回信息
	private String paroperid;
	private String errorcode;
	private String paropername;
	/**
	 * Kept as a free-form string; nothing here limits it to particular values.
	 */
	private String haveworkflow;
	public WorkFlowNextModel() {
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
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getParopername() {
		return paropername;
	}
	public void setParopername(String paropername) {
		this.paropername = paropername;
	}
	public String getHaveworkflow() {
		return haveworkflow;
	}
	public void setHaveworkflow(String haveworkflow) {
		this.haveworkflow = haveworkflow;
	}
}
