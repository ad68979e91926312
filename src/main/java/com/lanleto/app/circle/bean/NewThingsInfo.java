/*
 * Holds one feed post: its id, author, time, circle name and text, plus three child lists for
 * media, comments with replies, and likes. The three lists start as empty ArrayLists, so a post
 * whose lists were never set gives empty lists, not null. Implementing Serializable lets a whole
 * post be written through Java serialization, for example as an Intent extra. That also requires
 * CircleImgInfo, CircleCommentInfo and CircleZanInfo to be serializable.
 */
package com.lanleto.app.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One post of the work-circle feed, as the server's doWCWorkInfoJsonQry datalist gives it.
 */
public class NewThingsInfo implements Serializable {
	// 动态id
	private String wcworkinfoid;
	// 发布人id
	private String operid;
	// 发布人
	private String opername;
	// 发布时间 yyyyMMddHHmmss
	private String createtime;
	// 所属工作圈
	private String gname;
	// 内容
	private String workcontent;
	// 图片/视频
	private List<CircleImgInfo> detaillist = new ArrayList<CircleImgInfo>();
	// 评论与回复
	private List<CircleCommentInfo> workcommenttextlist = new ArrayList<CircleCommentInfo>();
	// 点赞
	private List<CircleZanInfo> workcommentpraiselist = new ArrayList<CircleZanInfo>();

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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getWorkcontent() {
		return workcontent;
	}

	public void setWorkcontent(String workcontent) {
		this.workcontent = workcontent;
	}

	/**
	 * Returns the stored list itself, so adding to or clearing it changes this post directly.
	 */
	public List<CircleImgInfo> getDetaillist() {
		return detaillist;
	}

	/**
	 * Replaces the list outright; passing null here makes the getter return null instead of the
	 * empty default.
	 */
	public void setDetaillist(List<CircleImgInfo> detaillist) {
		this.detaillist = detaillist;
	}

	public List<CircleCommentInfo> getWorkcommenttextlist() {
		return workcommenttextlist;
	}

	public void setWorkcommenttextlist(List<CircleCommentInfo> workcommenttextlist) {
		this.workcommenttextlist = workcommenttextlist;
	}

	public List<CircleZanInfo> getWorkcommentpraiselist() {
		return workcommentpraiselist;
	}

	public void setWorkcommentpraiselist(List<CircleZanInfo> workcommentpraiselist) {
		this.workcommentpraiselist = workcommentpraiselist;
	}
}
