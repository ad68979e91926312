package com.lanleto.app.custom.company.handler;

import com.lanleto.app.custom.company.model.Company;

import java.util.Comparator;

/**
 * Sorts "@" rows first and "#" rows last, then orders the rest by sortKey. Null sortLetters
 * throws.
 */
public final class CompanyComparator implements Comparator {
	public final int compare(Object o1, Object o2) {
		Company company1 = (Company) o1;
		Company company2 = (Company) o2;
		
		String letters1 = company1.sortLetters;
		String letters2 = company2.sortLetters;
		
		// The "@" and "#" checks run before the sortKey comparison; two rows in the same group
		// fall through to it.
		if (!letters1.equals(letters2) && ((letters1.equals("@")) || (letters2.equals("#")))) {
			return -1;
		}
		if (!letters1.equals(letters2) && ((letters1.equals("#")) || (letters2.equals("@")))) {
			return 1;
		}
		return company1.sortKey.compareTo(company2.sortKey);
	}
}
