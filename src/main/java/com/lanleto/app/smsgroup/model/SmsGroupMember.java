package com.lanleto.app.smsgroup.model;

/**
 * A colleague row of a contact picker: groupId holds the operator name and avatarUrl the operid;
 * remark is "name/mobile/员工/operid". Carries its pinyin, side-bar letter and tick.
 */
public class SmsGroupMember {
	public boolean checked;
	public String groupId;
	public String remark;
	public String avatarUrl;
	public String mobileNo;
	/**
	 * Set sortLetter before sorting; MemberKeyComparator cannot handle a null value.
	 */
	public String pinyin;
	/** A–Z, or "#" for anything else */
	public String sortLetter;
}
