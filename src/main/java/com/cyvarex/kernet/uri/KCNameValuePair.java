/*
 * Holds a fixed key and value that print as "key=value", with the printed text run through
 * KCUtilURI.normalize, and sort by key and then by value.
 */
package com.cyvarex.kernet.uri;

public class KCNameValuePair implements Comparable<KCNameValuePair>
{
	public final String mKey;
	public final String mValue;

	public KCNameValuePair( String aKey, String aValue )
	{
		mKey = aKey;
		mValue = aValue;
	}

	@Override
	public String toString()
	{
		final StringBuffer result = new StringBuffer();
		result.append(mKey != null ? mKey : "");
		// The '=' appears only when both parts are non-null, so ("k", null) prints as "k" and
		// (null, "v") as "v".
		result.append(mKey != null && mValue != null ? '=' : "");
		result.append(mValue != null ? mValue : "");
		return KCUtilURI.normalize(result.toString(), "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~!$&'()*+;=%/?");
	}

	@Override
	public int compareTo( KCNameValuePair aRhs )
	{
		// Both keys, and on a key tie both values, must be non-null or String.compareTo throws;
		// ("a","1") sorts before ("a","2").
		int compare = mKey.compareTo(aRhs.mKey);

		if (compare == 0)
		{
			compare = mValue.compareTo(aRhs.mValue);
		}

		return compare;
	}
}
