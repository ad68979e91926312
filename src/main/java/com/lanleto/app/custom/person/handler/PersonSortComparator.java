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
		// keys; sortLetter and pinyin must be non-null.
		if (s1.sortLetter.equals(s2.sortLetter) && (s1.sortLetter.equals("@") || s1.sortLetter.equals("#"))) {
			return 0;
		} else if (s1.sortLetter.equals("@") || s2.sortLetter.equals("#")) {
			return -1;
		} else if (s1.sortLetter.equals("#") || s2.sortLetter.equals("@")) {
			return 1;
		} else {
			return s1.pinyin.compareTo(s2.pinyin);
		}
	}

}
