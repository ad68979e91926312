/*
 * Holds one row of notice-list data as thirty-five String properties, each with a plain getter and
 * setter and no logic between them. Within this package, NoticeModel.datalist carries a list of
 * these rows, and NoticeDetailed declares the same thirty-five property names. Every field starts
 * as null and changes only through its own setter, so there is no shared state and no required
 * call order. All values are text, so any numbers, dates or flags must be parsed and checked by
 * the caller.
 */
package com.lanleto.app.notice.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's members.
 * Adding, removing or renaming a member changes that value, and streams written before the change
 * no longer read back.
 */
public class NoticeDataModel implements Serializable{
	
/**
 * Like every field here, commentct is a String, so a value such as "12" must be parsed before any
 * arithmetic, and non-numeric text is stored without complaint.
 */
private String commentct;

/**
 * statusname is stored apart from status; setting one never updates the other, so a caller that
 * changes status must also set statusname if both are read.
 */
private String statusname;

private String remark;

private String panoticeid;

private String voteendflag;

private String canmod;

/**
 * createdate and createdatetime are separate fields with no format enforced; setting one leaves
 * the other as it was.
 */
private String createdate;

private String allflag;

private String companyid;

private String title;

private String topdatetime;

private String replytxt;

private String visitct;

private String sectionid;

private String operid;

private String commentflag;

private String voteflag;

private String createdatetime;

private String opername;

private String replydate;

/**
 * endflag and endflagname are set independently, as status and statusname are; nothing here
 * derives the name from the flag.
 */
private String endflag;

private String praisect;

private String submitoperid;

private String status;

private String publishflag;

private String replydatetime;

private String votemode;

private String recvopername;

private String needreadflag;

private String content;

private String votepattern;

private String recvoperid;

private String topflag;

private String dictname;

private String endflagname;

/**
 * Each getter returns the field as stored, which is null until its setter has run, because no
 * field has an initializer or a constructor default.
 */
public String getCommentct() {
	return commentct;
}

/**
 * Each setter keeps the argument unchanged, so null, empty or untrimmed text is stored as given,
 * and a later call simply overwrites it.
 */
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

public String getTopdatetime() {
	return topdatetime;
}

public void setTopdatetime(String topdatetime) {
	this.topdatetime = topdatetime;
}

public String getReplytxt() {
	return replytxt;
}

public void setReplytxt(String replytxt) {
	this.replytxt = replytxt;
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
 * Any new field needs its own getX/setX pair in this same form. Under JavaBeans naming the
 * property name then matches the field exactly; for example, getPanoticeid maps to panoticeid.
 */
public void setEndflagname(String endflagname) {
	this.endflagname = endflagname;
}


}
