/*
 * Company row data; sortKey starts empty rather than null.
 */
package com.lanleto.app.custom.company.model;

public final class Company {
	 public String sortLetters;
	 public String name;
	 public String id;
	 public String sortKey = "";
}
