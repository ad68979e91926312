/*
 * Holds a single notice's fields as thirty-five String properties with plain getters and setters.
 * NoticeDetailedModel.datalist carries a list of these beside its vote and file lists, so one
 * response bundles the notice with related data. The property names match NoticeDataModel's
 * exactly, but the two are unrelated types, so moving data between them means copying each field
 * by hand or mapping by name. No field has a default, and no method here validates or converts
 * anything.
 */
package com.lanleto.app.notice.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime computes one from this class's
 * members. Any change to a member means instances serialized earlier can no longer be read.
 */
public class NoticeDetailed implements Serializable {

	private String commentct;

	private String statusname;

	private String remark;

	private String panoticeid;

	/**
	 * voteendflag, voteflag, votemode and votepattern are independent Strings; the class does not
	 * check that they agree with one another.
	 */
	private String voteendflag;

	private String canmod;

	private String createdate;

	private String allflag;

	private String companyid;

	private String title;

	/**
	 * replytxt is declared here before topdatetime, the reverse of NoticeDataModel. Field order
	 * has no effect on the getters or on copying by name between the two classes.
	 */
	private String replytxt;

	private String topdatetime;

	private String visitct;

	private String sectionid;

	/**
	 * operid, submitoperid and recvoperid are three separate fields; none is filled from another,
	 * so each must be set explicitly.
	 */
	private String operid;

	private String commentflag;

	private String voteflag;

	private String createdatetime;

	private String opername;

	private String replydate;

	private String endflag;

	private String praisect;

	private String submitoperid;

	private String status;

	private String publishflag;

	private String replydatetime;

	private String votemode;

	private String recvopername;

	private String needreadflag;

	/**
	 * content is one String with no length limit or escaping applied here, so whatever markup the
	 * caller passes comes back unchanged from getContent.
	 */
	private String content;

	private String votepattern;

	private String recvoperid;

	private String topflag;

	private String dictname;

	private String endflagname;

	/**
	 * Returns null for a property that was never set, so callers comparing it should call equals
	 * on the expected value rather than on this result.
	 */
	public String getCommentct() {
		return commentct;
	}

	public void setCommentct(String commentct) {
		this.commentct = commentct;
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

	public String getPanoticeid() {
		return panoticeid;
	}

	public void setPanoticeid(String panoticeid) {
		this.panoticeid = panoticeid;
	}

	public String getVoteendflag() {
		return voteendflag;
	}

	public void setVoteendflag(String voteendflag) {
		this.voteendflag = voteendflag;
	}

	public String getCanmod() {
		return canmod;
	}

	public void setCanmod(String canmod) {
		this.canmod = canmod;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getAllflag() {
		return allflag;
	}

	public void setAllflag(String allflag) {
		this.allflag = allflag;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReplytxt() {
		return replytxt;
	}

	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
	}

	public String getTopdatetime() {
		return topdatetime;
	}

	public void setTopdatetime(String topdatetime) {
		this.topdatetime = topdatetime;
	}

	public String getVisitct() {
		return visitct;
	}

	public void setVisitct(String visitct) {
		this.visitct = visitct;
	}

	public String getSectionid() {
		return sectionid;
	}

	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCommentflag() {
		return commentflag;
	}

	public void setCommentflag(String commentflag) {
		this.commentflag = commentflag;
	}

	public String getVoteflag() {
		return voteflag;
	}

	public void setVoteflag(String voteflag) {
		this.voteflag = voteflag;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	public String getEndflag() {
		return endflag;
	}

	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}

	public String getPraisect() {
		return praisect;
	}

	public void setPraisect(String praisect) {
		this.praisect = praisect;
	}

	public String getSubmitoperid() {
		return submitoperid;
	}

	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPublishflag() {
		return publishflag;
	}

	public void setPublishflag(String publishflag) {
		this.publishflag = publishflag;
	}

	public String getReplydatetime() {
		return replydatetime;
	}

	public void setReplydatetime(String replydatetime) {
		this.replydatetime = replydatetime;
	}

	public String getVotemode() {
		return votemode;
	}

	public void setVotemode(String votemode) {
		this.votemode = votemode;
	}

	public String getRecvopername() {
		return recvopername;
	}

	public void setRecvopername(String recvopername) {
		this.recvopername = recvopername;
	}

	public String getNeedreadflag() {
		return needreadflag;
	}

	public void setNeedreadflag(String needreadflag) {
		this.needreadflag = needreadflag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVotepattern() {
		return votepattern;
	}

	public void setVotepattern(String votepattern) {
		this.votepattern = votepattern;
	}

	public String getRecvoperid() {
		return recvoperid;
	}

	public void setRecvoperid(String recvoperid) {
		this.recvoperid = recvoperid;
	}

	public String getTopflag() {
		return topflag;
	}

	public void setTopflag(String topflag) {
		this.topflag = topflag;
	}

	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	public String getEndflagname() {
		return endflagname;
	}

	/**
	 * Each setter stores the reference it receives. Strings are immutable, so later actions by the
	 * caller cannot alter the stored value.
	 */
	public void setEndflagname(String endflagname) {
		this.endflagname = endflagname;
	}

}
