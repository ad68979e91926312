/*
 * Two notification kinds whose toString returns the stored text, equal here to each constant's
 * name.
 */
package com.lanleto.constant;

public enum NotifyType {
	MEETNOTICE("MEETNOTICE"),
	TEXT("TEXT");
	private String value;
	

	private NotifyType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
