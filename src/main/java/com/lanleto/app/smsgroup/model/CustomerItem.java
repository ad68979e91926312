package com.lanleto.app.smsgroup.model;

/**
 * A customer row of a contact picker: the customer's name, ids and phone, its pinyin and the
 * letter it is filed under in the side bar, and whether it is ticked.
 */
public class CustomerItem {
	public boolean checked;
	public String name;
	/** "name/mobile/客户/customid" */
	public String label;
	public String customId;
	public String mobileNo;
	public String companyName;
	public String shortName;
	public String departName;
	public String workRemark;
	public String remark;
	public String email;
	public String sex;
	/**
	 * Set pinyin and sortLetter before sorting; EntryKeyComparator cannot handle a null
	 * sortLetter.
	 */
	public String pinyin;
	/** A–Z, or "#" for anything else */
	public String sortLetter;
}
