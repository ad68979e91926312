/*
 * Byte-level front end for a word-oriented hash. update groups input into 4-byte words and hands
 * each one to processBlock while counting bytes. finish pads the input, appends the bit length and
 * runs a final transform, and subclasses hold the word and state handling.
 */
package com.lanleto.utils.security;

public abstract class GeneralDigest {
	private byte[] buffer = new byte[4];
	private long byteCount;
	private int bufferOffset = 0;

	protected GeneralDigest() {
		
	}

	private void updateByte(byte b) {
		buffer[bufferOffset++] = b;
		if (bufferOffset == buffer.length) {
			processBlock(buffer, 0);
			bufferOffset = 0;
		}
		byteCount++;
	}

	public final void update(byte[] in, int inOff, int len) {
		// fill the current word
		while ((bufferOffset != 0) && (len > 0)) {
			updateByte(in[inOff]);
			inOff++;
			len--;
		}

		// process whole words.
		while (len > buffer.length) {
			processBlock(in, inOff);
			inOff += buffer.length;
			len -= buffer.length;
			byteCount += buffer.length;
		}

		// load in the remainder.
		while (len > 0) {
			updateByte(in[inOff]);
			inOff++;
			len--;
		}
	}

	public final void finish() {
		// Taken before padding because the pad bytes below also raise byteCount; 5 input bytes
		// give 40.
		long bitLength = (byteCount << 3);

		// Add the pad bytes.
		updateByte((byte) 128);

		while (bufferOffset != 0)
			updateByte((byte) 0);
		processLength(bitLength);
		transform();
	}

	public void reset() {
		byteCount = 0;
		bufferOffset = 0;

		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
	}
	protected abstract void processLength(long bitLength);
	protected abstract void processBlock(byte[] in, int inOff);
	
    protected abstract void transform();
}
