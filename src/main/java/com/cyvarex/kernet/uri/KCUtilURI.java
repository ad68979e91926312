/*
 * Percent-encodes a string one code point at a time, leaving literal only the ASCII characters
 * listed in aAllowed.
 */
package com.cyvarex.kernet.uri;

import java.nio.charset.StandardCharsets;

public class KCUtilURI
{
	/**
	 * Percent-encodes (as UTF-8) every character of aText that is not in aAllowed.
	 */
	public static String normalize( String aText, String aAllowed )
	{
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < aText.length(); )
		{
			final int codepoint = aText.codePointAt(i);
			final int count = Character.charCount(codepoint);
			if (codepoint < 128 && aAllowed.indexOf(codepoint) >= 0)
			{
				result.append((char) codepoint);
			}
			else
			{
				// Other code points, even listed non-ASCII ones, become one %XX per UTF-8 byte, so
				// é gives %C3%A9.
				for (byte b : aText.substring(i, i + count).getBytes(StandardCharsets.UTF_8))
				{
					result.append(String.format("%%%02X", b & 0xff));
				}
			}
			i += count;
		}
		return result.toString();
	}
}
