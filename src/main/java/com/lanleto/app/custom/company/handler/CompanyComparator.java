package com.lanleto.app.custom.company.handler;

import com.lanleto.app.custom.company.model.Company;

import java.util.Comparator;

/**
 * Sorts "@" rows first and "#" rows last, then orders the rest by sortKey. Null sortLetters
 * throws.
 */
public final class CompanyComparator implements Comparator {
	public final int compare(Object paramObject1, Object paramObject2) {
		Company localContact1 = (Company) paramObject1;
		Company localContact2 = (Company) paramObject2;
		
		String str1 = localContact1.sortLetters;
		String str2 = localContact2.sortLetters;
		
		// The "@" and "#" checks run before the sortKey comparison; two rows in the same group
		// fall through to it.
		if ((str1.equals("@") && !str2.equals("@")) || (str2.equals("#") && !str1.equals("#"))) {
			return -1;
		}
		if ((str1.equals("#") && !str2.equals("#")) || (str2.equals("@") && !str1.equals("@"))) {
			return 1;
		}
		return localContact1.sortKey.compareTo(localContact2.sortKey);
	}
}
