/*
 * Mutable holder for one apply record, with twenty-four private String properties each exposed
 * through a plain getter and setter. No field has an initialiser, so every property reads as null
 * until its setter runs. No setter validates, trims or derives another field, so related values
 * stay consistent only if callers set them together. Unlike several neighbouring beans, it does
 * not implement Serializable.
 */
package com.lanleto.bean;

public class OverWorkApplyModel {
	/**
	 * applytype and applytypename are separate fields: setApplytype leaves applytypename
	 * untouched, so a caller changing one must set the other as well.
	 */
	private String applytype;
	/**
	 * applydate and applydatetime are stored apart with no conversion between them; a value
	 * written to one never appears in the other.
	 */
	private String applydate;
	private String statusname;
	private String remark;
	/**
	 * status pairs with statusname in the same way, and each setter writes only its own field.
	 */
	private String status;
	private String applytypename;
	private String replydatetime;
	/**
	 * submitoper and submitopername are independent strings; neither setter fills in the other.
	 */
	private String submitoper;
	/**
	 * recvopername is held apart from recvoper, so both must be set for a consistent record.
	 */
	private String recvopername;
	private String applyid;
	private String workflowid;
	private String companyid;
	private String replytxt;
	private String recvoper;
	private String submitopername;
	private String stepid;
	private String operid;
	/**
	 * endflagname is kept separately from endflag; setEndflag does not refresh it.
	 */
	private String endflagname;
	private String opername;
	private String applydatetime;
	private String replydate;
	private String paworkflownodeid;
	private String endflag;
	/**
	 * Although declared last, opapplyinfoid has its accessors placed first in the class; the order
	 * has no effect on behaviour.
	 */
	private String opapplyinfoid;

	public String getOpapplyinfoid() {
		return opapplyinfoid;
	}

	public void setOpapplyinfoid(String opapplyinfoid) {
		this.opapplyinfoid = opapplyinfoid;
	}

	public String getApplytype() {
		return applytype;
	}

	public void setApplytype(String applytype) {
		this.applytype = applytype;
	}

	public String getApplydate() {
		return applydate;
	}

	public void setApplydate(String applydate) {
		this.applydate = applydate;
	}

	public String getStatusname() {
		return statusname;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApplytypename() {
		return applytypename;
	}

	public void setApplytypename(String applytypename) {
		this.applytypename = applytypename;
	}

	public String getReplydatetime() {
		return replydatetime;
	}

	public void setReplydatetime(String replydatetime) {
		this.replydatetime = replydatetime;
	}

	public String getSubmitoper() {
		return submitoper;
	}

	public void setSubmitoper(String submitoper) {
		this.submitoper = submitoper;
	}

	public String getRecvopername() {
		return recvopername;
	}

	public void setRecvopername(String recvopername) {
		this.recvopername = recvopername;
	}

	public String getApplyid() {
		return applyid;
	}

	public void setApplyid(String applyid) {
		this.applyid = applyid;
	}

	public String getWorkflowid() {
		return workflowid;
	}

	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getReplytxt() {
		return replytxt;
	}

	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
	}

	public String getRecvoper() {
		return recvoper;
	}

	public void setRecvoper(String recvoper) {
		this.recvoper = recvoper;
	}

	public String getSubmitopername() {
		return submitopername;
	}

	public void setSubmitopername(String submitopername) {
		this.submitopername = submitopername;
	}

	public String getStepid() {
		return stepid;
	}

	public void setStepid(String stepid) {
		this.stepid = stepid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getEndflagname() {
		return endflagname;
	}

	public void setEndflagname(String endflagname) {
		this.endflagname = endflagname;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getApplydatetime() {
		return applydatetime;
	}

	public void setApplydatetime(String applydatetime) {
		this.applydatetime = applydatetime;
	}

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	public String getPaworkflownodeid() {
		return paworkflownodeid;
	}

	public void setPaworkflownodeid(String paworkflownodeid) {
		this.paworkflownodeid = paworkflownodeid;
	}

	public String getEndflag() {
		return endflag;
	}

	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}

}
