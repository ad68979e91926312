/*
 * Yields a string's code points one at a time, stepping by one or two chars so a surrogate pair
 * comes out as a single value; removal is unsupported.
 */
package com.cyvarex.kernet.uri.idn;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the unicode codepoints of a sequence, surrogate pairs joined.
 */
public class KCCodepointIterator implements Iterator<Integer>
{
	private final String mSequence;
	/**
	 * Char index of the next code point; it starts at 0.
	 */
	private int mIndex;

	public KCCodepointIterator( String aSequence )
	{
		mSequence = aSequence;
	}

	@Override
	public boolean hasNext()
	{
		return mIndex < mSequence.length();
	}

	@Override
	public Integer next()
	{
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}
		final int codepoint = mSequence.codePointAt(mIndex);
		mIndex += Character.charCount(codepoint);
		return codepoint;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
