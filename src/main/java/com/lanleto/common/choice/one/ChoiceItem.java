/*
 * Plain mutable record for one selectable entry: its id, display name and index section.
 */
package com.lanleto.common.choice.one;

public final class ChoiceItem {
	String id;
	String name;
	String section;
}
