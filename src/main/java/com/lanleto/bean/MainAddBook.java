/*
 * Serializable entry with an int id and two text fields; the package-private dirty field starts at
 * 0.
 */
package com.lanleto.bean;

import java.io.Serializable;

public class MainAddBook implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String CustomName;
	public String detail;

	int dirty;
}
