/*
 * Plain bean for one execution record of a task item: record id, operator id and name, and
 * follow-up text. Each is a String, null until set, behind an unchecked getter and setter.
 */
package com.lanleto.bean;

/**
 * 任务项的一条执行记录：执行人与跟进内容（由 JSON 解析填入）。
 */
public class ExecuteInfo {
	private String dotasklistid;

	private String operid;

	private String opername;

	private String dotasktext;

	public String getDotasklistid() {
		return dotasklistid;
	}

	public void setDotasklistid(String dotasklistid) {
		this.dotasklistid = dotasklistid;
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

	public String getDotasktext() {
		return dotasktext;
	}

	public void setDotasktext(String dotasktext) {
		this.dotasktext = dotasktext;
	}
}
