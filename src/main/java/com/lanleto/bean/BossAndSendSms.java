/*
 * Two public String flags in a Serializable holder, both null until assigned.
 */
package com.lanleto.bean;

import java.io.Serializable;

public class BossAndSendSms implements Serializable {
	public String isBoss;// 判断当前用户是否是老板
	public String isSendSms;// 服务器是否提供发送短息服务
}
