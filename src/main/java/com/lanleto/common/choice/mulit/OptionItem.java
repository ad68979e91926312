/*
 * One selectable row: display name, index section and selection flag.
 */
package com.lanleto.common.choice.mulit;

public final class OptionItem {
	String name;
	String section;
	boolean selected = false;
}
