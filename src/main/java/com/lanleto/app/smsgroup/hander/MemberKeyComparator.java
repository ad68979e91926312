package com.lanleto.app.smsgroup.hander;

import com.lanleto.app.smsgroup.model.SmsGroupMember;

import java.util.Comparator;

/**
 * Orders colleague rows by their side-bar letter, rows under "#" last.
 */
public class MemberKeyComparator implements Comparator<SmsGroupMember> {

	@Override
	public int compare(SmsGroupMember o1, SmsGroupMember o2) {
		// Shares SortLetters with EntryKeyComparator so both pickers order letters alike.
		return SortLetters.compare(o1.sortLetter, o2.sortLetter);
	}
}
