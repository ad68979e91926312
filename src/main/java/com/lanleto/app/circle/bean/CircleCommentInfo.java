/*
 * A plain bean for one comment on a circle post, with the default no-argument constructor and a
 * getter and setter for each field. All values, ids and type codes included, are held as strings,
 * so a type test compares text such as "1", not numbers. It is Serializable, and CircleZanInfo
 * extends it without adding fields.
 */
package com.lanleto.app.circle.bean;

import java.io.Serializable;

/**
 * A comment on a circle post: type 1 praise, 2 comment, 3 reply to reoperid.
 */
public class CircleCommentInfo implements Serializable {
	// 评论id
	private String wcworkcommentid;
	// 动态id
	private String wcworkinfoid;
	// 评论人id
	private String operid;
	// 评论人
	private String opername;
	// 被回复人id
	private String reoperid;
	// 被回复人
	private String reopername;
	// 评论类型
	private String commenttype;
	/**
	 * The display name paired with the commenttype code.
	 */
	private String commenttypename;
	// 评论内容
	private String commenttext;
	/**
	 * The creation time as a string; nothing here parses it.
	 */
	private String createtime;
	private String companyid;

	public String getWcworkcommentid() {
		return wcworkcommentid;
	}

	public void setWcworkcommentid(String wcworkcommentid) {
		this.wcworkcommentid = wcworkcommentid;
	}

	public String getWcworkinfoid() {
		return wcworkinfoid;
	}

	public void setWcworkinfoid(String wcworkinfoid) {
		this.wcworkinfoid = wcworkinfoid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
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

	public String getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}

	public String getCommenttypename() {
		return commenttypename;
	}

	public void setCommenttypename(String commenttypename) {
		this.commenttypename = commenttypename;
	}

	public String getCommenttext() {
		return commenttext;
	}

	public void setCommenttext(String commenttext) {
		this.commenttext = commenttext;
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
}
