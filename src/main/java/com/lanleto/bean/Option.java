/*
 * Id/name pair for pick lists; toString returns the name alone, which is the text
 * ArrayAdapter-style lists display for each item.
 */
package com.lanleto.bean;

/**
 * 下拉选项：编号与名称，列表与下拉框显示名称。
 */
public class Option {
	private String id;

	private String name;

	public Option() {
	}

	public Option(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
