/*
 * Orders choice items by section string, with "@" always first and "#" always last, and other
 * sections by plain string order.
 */
package com.lanleto.common.choice.one;

import java.util.Comparator;

/**
 * 根据A-Z排序
 */
public final class SectionComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		ChoiceItem sample1 = (ChoiceItem) obj1;
		ChoiceItem sample2 = (ChoiceItem) obj2;
		if (sample1.section.equals(sample2.section)) {
			return 0;
		} else if (sample1.section.equals("@") || sample2.section.equals("#")) {
			return -1;
		} else if (sample1.section.equals("#") || sample2.section.equals("@")) {
			return 1;
		} else {
			return sample1.section.compareTo(sample2.section);
		}
	}
}
