package com.lanleto.app.custom.person.handler;

import java.util.Comparator;

import com.lanleto.app.custom.person.model.CustomInfo;

/*
 * 比较类
 */
public final class PersonSortComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		CustomInfo s1 = (CustomInfo) o1;
		CustomInfo s2 = (CustomInfo) o2;
		// "@" entries sort before everything and "#" entries after everything, whatever the sort
		// keys; letter and sortKey must be non-null.
		if (s1.letter.equals("@") || s2.letter.equals("#")) {
			return -1;
		} else if (s1.letter.equals("#") || s2.letter.equals("@")) {
			return 1;
		} else {
			return s1.sortKey.compareTo(s2.sortKey);
		}
	}

}
