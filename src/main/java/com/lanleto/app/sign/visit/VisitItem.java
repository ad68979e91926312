package com.lanleto.app.sign.visit;

/**
 * 外出 item
 */
public final class VisitItem 
{
	/**
	 * Fields for one outing entry; posDesc has no label.
	 */
	String customName;//客户名称
	String latitude;//纬度
	String customId;//客户id
	String longitude;//经度
	String posDesc;
}
