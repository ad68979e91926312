/*
 * Serializable record of a username, a password and a timer string, all empty by default.
 */
package com.lanleto.bean;

import java.io.Serializable;

public class DFUserPwd implements Serializable {
	private static final long serialVersionUID = 1L;
	public String username = "";
	public String pwd = "";
	public String timer = "";
}
