package com.lanleto.app.circle.bean;

/**
 * One circle of the user's own circle list: its id, name and the operator who created it, as the
 * doWCGroupQry answer lists them (wcgroupid, gname, operid).
 */
public class MyCircleInfo {

	/**
	 * Keeps the server's wcgroupid as text; nothing here checks or parses its format.
	 */
	private String circleId;
	private String circleName;
	private String creatorId;

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
}
