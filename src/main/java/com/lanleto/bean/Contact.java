/*
 * Serializable record of a username and its last-modified time, both starting as empty strings.
 */
package com.lanleto.bean;

import java.io.Serializable;

public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;
	public String username = "";
	public String lastmodtime = "";// 最后一次修改时间
}
