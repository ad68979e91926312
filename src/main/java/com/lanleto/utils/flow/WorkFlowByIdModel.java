/*
 * Plain mutable holder for one workflow lookup result: four independent string fields, each read
 * and written only through its own getter and setter. No field is checked or derived from another,
 * and all start null.
 */
package com.lanleto.utils.flow;

/**
 * 
 * 工作流返回信息，返回参数：操作员编号(operid) 操作员姓名(opername) 错误代码(errorcode) 错误描述(errordesc)
 * 
 * 
 */
public class WorkFlowByIdModel {
	private String errordesc; // 返回信息
	private String operid;
	private String errorcode;
	private String opername;

	public WorkFlowByIdModel() {
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}
}
