package com.lanleto.app.smsgroup.model;

/**
 * A colleague row of a contact picker; remark is "name/mobile/员工/operid". Carries its pinyin,
 * side-bar letter and tick.
 */
public class SmsGroupMember {
	/**
	 * Whether the row is ticked; a new member starts unticked, as booleans default to false.
	 */
	public boolean checked;
	public String operName;
	public String remark;
	public String operId;
	public String mobileNo;
	public String pinyin;
	/** A–Z, or "#" for anything else */
	public String sortLetter;
}
