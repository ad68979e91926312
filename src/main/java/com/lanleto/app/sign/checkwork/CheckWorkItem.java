/*
 * A serializable holder of three public strings: text, code and detail.
 */
package com.lanleto.app.sign.checkwork;

import java.io.Serializable;

final class CheckWorkItem implements Serializable{

	private static final long serialVersionUID = 1L;
	public String text;
	public String code;
	public String detail;
}
