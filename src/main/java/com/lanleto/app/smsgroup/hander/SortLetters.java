package com.lanleto.app.smsgroup.hander;

/**
 * The order of side-bar letters shared by the pickers' comparators: A–Z, then "#".
 */
final class SortLetters {

	private SortLetters() {
	}

	/**
	 * Neither argument may be null; "#" sorts after every letter.
	 */
	static int compare(String a, String b) {
		boolean aOther = "#".equals(a);
		boolean bOther = "#".equals(b);
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		return a.compareTo(b);
	}
}
