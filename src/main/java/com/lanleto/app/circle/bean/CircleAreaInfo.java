package com.lanleto.app.circle.bean;

import java.io.Serializable;

/**
 * A work circle (group) the feed can be filtered by; id "0" stands for all circles.
 */
public class CircleAreaInfo implements Serializable {
	// wcgroupid
	private String id;
	// gname
	private String name;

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
}
