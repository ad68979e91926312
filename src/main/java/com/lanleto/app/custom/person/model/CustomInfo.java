/*
 * Public-field row of the customer list; pinyin starts empty rather than null, while sortLetter
 * has no default.
 */
package com.lanleto.app.custom.person.model;

/**
 * 客户列表的一行：客户、所属公司、业务员，以及按拼音排序用的首字母。
 */
public class CustomInfo {
	public String customId;
	public String customName;
	public String companyId;
	public String companyName;
	public String operId;
	public String delFlag;
	public String customSex;
	public String belongType;
	//客户名称的拼音
	public String pinyin = "";
	//拼音首字母，A-Z 或 #
	public String sortLetter;
}
