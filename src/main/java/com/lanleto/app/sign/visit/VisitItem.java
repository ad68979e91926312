package com.lanleto.app.sign.visit;

/**
 * 外出 item
 */
public final class VisitItem 
{
	/**
	 * Fields for one outing entry; location has no label.
	 */
	String type;//签到类型
	String remark;//备注
	String name;//签到地址
	String date;//签到时间
	String location;
}
