package com.lanleto.app.circle.bean;

/**
 * One member of a circle, as the doWCGroupModQryOne answer lists it (operid, opername).
 */
public class CircleMemberInfo {

	/**
	 * Holds the member's operid, kept as a string.
	 */
	private String memberId;
	private String memberName;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
