package com.lanleto.app.smsgroup.hander;

import com.lanleto.app.smsgroup.model.CustomerItem;

import java.util.Comparator;

/**
 * Orders customer rows by their side-bar letter, rows under "#" last.
 */
public class EntryKeyComparator implements Comparator<CustomerItem> {

	@Override
	public int compare(CustomerItem o1, CustomerItem o2) {
		// Shares SortLetters with MemberKeyComparator so both pickers order letters alike.
		return SortLetters.compare(o1.sortLetter, o2.sortLetter);
	}
}
