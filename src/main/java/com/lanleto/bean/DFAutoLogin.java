/*
 * Serializable bundle of login settings held as public Strings. Each starts as an empty string, so
 * a fresh instance never yields null until a caller assigns one.
 */
package com.lanleto.bean;

import java.io.Serializable;

public class DFAutoLogin implements Serializable {

	private static final long serialVersionUID = 1L;
	public String username = "";
	public String autologin = "";
	public String rempwd = "";
	public String orapwd = "";
	public String timer = "";
	public String companyid = "";
	public String logintype = "";

	public String qidongyebl = "";
}
