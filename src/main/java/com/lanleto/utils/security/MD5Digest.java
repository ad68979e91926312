/*
 * MD5 compression over 32-bit words, fed by GeneralDigest. processBlock packs each 4-byte group
 * little-endian into words and runs transform once 16 words, one 64-byte block, are collected.
 * processLength puts the 64-bit bit count in the last two words before finish triggers the last
 * transform. The chaining values sit in the public fields stateA to stateD and hold the digest
 * after finish, and reset restores the fixed starting values.
 */
package com.lanleto.utils.security;

public final class MD5Digest extends GeneralDigest {

    /**
     * Chaining values carried from block to block; after finish, writing A, B, C and D in that
     * order with encodeLittleEndian gives the 16-byte digest.
     */
    public int stateA;
    public int stateB;
    public int stateC;
    public int stateD;

    /**
     * Next free slot in words, from 0 to 16; reaching 16 fires transform, which sets it back to 0.
     */
    private int xOffset;
    /**
     * One 512-bit block as sixteen words; slots not yet written must be zero when the length is
     * added, and transform and reset ensure this by clearing the array.
     */
    private int[] words = new int[16];

    public MD5Digest() {
        reset();
    }

	@Override
	protected final void processBlock(byte[] in, int inOff) {
		// The & 0xFF masks stop sign extension: without them a byte 0x80 would become 0xFFFFFF80
		// and overwrite the higher bytes. Bytes 01 02 03 04 pack to 0x04030201.
		words[xOffset++] = (in[inOff] &0xFF) | (((in[inOff+ 1] & 0xFF) << 8))
				| (((in[inOff + 2] & 0xFF) << 16)) | ((in[inOff + 3] & 0xFF) << 24);
		if (xOffset == 16) {
			transform();
		}
	}

	@Override
	protected final void processLength(long bitLength) {
		// With xOffset at 15, word 14 already holds data, so that block is compressed first and
		// the length goes into a fresh, zeroed block.
		if (xOffset > 14) {
			transform();
		}
		// The int casts keep the low 32 bits in word 14 and the high 32 bits in word 15; a 40-bit
		// count gives words[14] = 40 and words[15] = 0.
		words[14] = (int) ((bitLength & 0xffffffff));
		words[15] = (int) (bitLength >>> 32);
	}

	/**
	 * Least significant byte first: 0x67452301 becomes 01 23 45 67; out needs four bytes starting
	 * at outOff.
	 */
	public static void encodeLittleEndian(int word, byte[] out, int outOff) {
		out[outOff] = (byte) word;
		out[outOff + 1] = (byte) (word >>> 8);
		out[outOff + 2] = (byte) (word >>> 16);
		out[outOff + 3] = (byte) (word >>> 24);
	}

    @Override
    public final void reset() {
        // Clears the byte buffer and byte count in GeneralDigest before the MD5 state is restored.
        super.reset();

        stateA = 0x67452301; //=0110 0111 0100 0101 0010 0011 0000 0001=MD5的第一个固定初始值,标准的A = 0x01234567，因为在MD5程序内部存放数据时是将最低字节放在最前，因此实际存放的是0x67452301
        stateB = 0xefcdab89; //=1110 1111 1100 1101 1010 1011 1000 1001=同上,为第二个固定初始值
        stateC = 0x98badcfe; //=1001 1000 1011 1010 1101 1100 1111 1110=同上
        stateD = 0x10325476; //=0001 0000 0011 0010 0101 0100 0111 0110=同上

        xOffset = 0;

        for (int i = 0; i != words.length; i++) {
            words[i] = 0;
        }
    }

    /**
     * The shifts passed below range from 4 to 23; for example, rotateLeft(0x80000001, 1) gives
     * 0x00000003.
     */
    private static int rotateLeft(int x, int n) {// 循环左移
        return (x << n) | (x >>> (32 - n));// $x$左移$n$位并且右端补零，$(x >>> (32 - n))$将$x$右移$32 - n$位并且左端补零，$((x << n) | (x >>> (32 - n)))$将上面两部分“或在一起”
    }

    /**
     * Bitwise choice: each result bit comes from v where u has a 1 and from w where u has a 0.
     */
    private static int F(int u, int v, int w) {// 根据原理说明中的表达式定义
        return (u & v) | (~u & w);
    }

    /**
     * Same choice with w as the selector: bits of u where w is 1 and bits of v where w is 0.
     */
    private static int G(int u, int v, int w) {// 同上
        return (u & w) | (v & ~w);
    }

    @Override
    protected final void transform() {
        // Works on copies so the state fields keep the previous block's values for the additions
        // at the end.
        int a = stateA;
        int b = stateB;
        int c = stateC;
        int d = stateD;

	
		// Round 1 has sixteen steps using F with words in order 0 to 15 and rotations cycling 7,
		// 12, 17, 22; each step adds a fixed constant, rotates, then adds the next register, and
		// the roles pass through a, d, c, b.
		a = rotateLeft(a + F(b, c, d) + words[0] - 680876936, 7) + b;
		d = rotateLeft(d + F(a, b, c) + words[1] - 389564586, 12) + a;
		c = rotateLeft(c + F(d, a, b) + words[2] + 606105819, 17) + d;
		b = rotateLeft(b + F(c, d, a) + words[3] - 1044525330, 22) + c;

		a = rotateLeft(a + F(b, c, d) + words[4] - 176418897, 7) + b;
		d = rotateLeft(d + F(a, b, c) + words[5] + 1200080426, 12) + a;
		c = rotateLeft(c + F(d, a, b) + words[6] - 1473231341, 17) + d;
		b = rotateLeft(b + F(c, d, a) + words[7] - 45705983, 22) + c;

		a = rotateLeft(a + F(b, c, d) + words[8] + 1770035416, 7) + b;
		d = rotateLeft(d + F(a, b, c) + words[9] - 1958414417, 12) + a;
		c = rotateLeft(c + F(d, a, b) + words[10] - 42063, 17) + d;
		b = rotateLeft(b + F(c, d, a) + words[11] - 1990404162, 22) + c;

		a = rotateLeft(a + F(b, c, d) + words[12] + 1804603682, 7) + b;
		d = rotateLeft(d + F(a, b, c) + words[13] - 40341101, 12) + a;
		c = rotateLeft(c + F(d, a, b) + words[14] - 1502002290, 17) + d;
		b = rotateLeft(b + F(c, d, a) + words[15] + 1236535329, 22) + c;

		// Round 2 uses G with word index (1 + 5i) mod 16 for step i, giving 1, 6, 11, 0 and so on;
		// the rotations are 5, 9, 14, 20.
		a = rotateLeft(a + G(b, c, d) + words[1] - 165796510, 5) + b;
		d = rotateLeft(d + G(a, b, c) + words[6] - 1069501632, 9) + a;
		c = rotateLeft(c + G(d, a, b) + words[11] + 643717713, 14) + d;
		b = rotateLeft(b + G(c, d, a) + words[0] - 373897302, 20) + c;

		a = rotateLeft(a + G(b, c, d) + words[5] - 701558691, 5) + b;
		d = rotateLeft(d + G(a, b, c) + words[10] + 38016083, 9) + a;
		c = rotateLeft(c + G(d, a, b) + words[15] - 660478335, 14) + d;
		b = rotateLeft(b + G(c, d, a) + words[4] - 405537848, 20) + c;

		a = rotateLeft(a + G(b, c, d) + words[9] + 568446438, 5) + b;
		d = rotateLeft(d + G(a, b, c) + words[14] - 1019803690, 9) + a;
		c = rotateLeft(c + G(d, a, b) + words[3] - 187363961, 14) + d;
		b = rotateLeft(b + G(c, d, a) + words[8] + 1163531501, 20) + c;

		a = rotateLeft(a + G(b, c, d) + words[13] - 1444681467, 5) + b;
		d = rotateLeft(d + G(a, b, c) + words[2] - 51403784, 9) + a;
		c = rotateLeft(c + G(d, a, b) + words[7] + 1735328473, 14) + d;
		b = rotateLeft(b + G(c, d, a) + words[12] - 1926607734, 20) + c;

		
		// Round 3 XORs the other three registers, with word index (5 + 3i) mod 16, giving 5, 8,
		// 11, 14 and so on; the rotations are 4, 11, 16, 23.
		a = rotateLeft(a + (b ^ c ^ d) + words[5] - 378558, 4) + b;
		d = rotateLeft(d + (a ^ b ^ c) + words[8] - 2022574463, 11) + a;
		c = rotateLeft(c + (d ^ a ^ b) + words[11] + 1839030562, 16) + d;
		b = rotateLeft(b + (c ^ d ^ a) + words[14] - 35309556, 23) + c;

		a = rotateLeft(a + (b ^ c ^ d) + words[1] - 1530992060, 4) + b;
		d = rotateLeft(d + (a ^ b ^ c) + words[4] + 1272893353, 11) + a;
		c = rotateLeft(c + (d ^ a ^ b) + words[7] - 155497632, 16) + d;
		b = rotateLeft(b + (c ^ d ^ a) + words[10] - 1094730640, 23) + c;

		a = rotateLeft(a + (b ^ c ^ d) + words[13] + 681279174, 4) + b;
		d = rotateLeft(d + (a ^ b ^ c) + words[0] - 358537222, 11) + a;
		c = rotateLeft(c + (d ^ a ^ b) + words[3] - 722521979, 16) + d;
		b = rotateLeft(b + (c ^ d ^ a) + words[6] + 76029189, 23) + c;

		a = rotateLeft(a + (b ^ c ^ d) + words[9] - 640364487, 4) + b;
		d = rotateLeft(d + (a ^ b ^ c) + words[12] - 421815835, 11) + a;
		c = rotateLeft(c + (d ^ a ^ b) + words[15] + 530742520, 16) + d;
		b = rotateLeft(b + (c ^ d ^ a) + words[2] - 995338651, 23) + c;

	
		// Round 4 uses (~d | b) ^ c with word index 7i mod 16, giving 0, 7, 14, 5 and so on; the
		// rotations are 6, 10, 15, 21.
		a = rotateLeft(a + ((~d | b) ^ c) + words[0] - 198630844, 6) + b;
		d = rotateLeft(d + ((~c | a) ^ b) + words[7] + 1126891415, 10) + a;
		c = rotateLeft(c + ((~b | d) ^ a) + words[14] - 1416354905, 15) + d;
		b = rotateLeft(b + ((~a | c) ^ d) + words[5] - 57434055, 21) + c;

		a = rotateLeft(a + ((~d | b) ^ c) + words[12] + 1700485571, 6) + b;
		d = rotateLeft(d + ((~c | a) ^ b) + words[3] - 1894986606, 10) + a;
		c = rotateLeft(c + ((~b | d) ^ a) + words[10] - 1051523, 15) + d;
		b = rotateLeft(b + ((~a | c) ^ d) + words[1] - 2054922799, 21) + c;

		a = rotateLeft(a + ((~d | b) ^ c) + words[8] + 1873313359, 6) + b;
		d = rotateLeft(d + ((~c | a) ^ b) + words[15] - 30611744, 10) + a;
		c = rotateLeft(c + ((~b | d) ^ a) + words[6] - 1560198380, 15) + d;
		b = rotateLeft(b + ((~a | c) ^ d) + words[13] + 1309151649, 21) + c;

		a = rotateLeft(a + ((~d | b) ^ c) + words[4] - 145523070, 6) + b;
		d = rotateLeft(d + ((~c | a) ^ b) + words[11] - 1120210379, 10) + a;
		c = rotateLeft(c + ((~b | d) ^ a) + words[2] + 718787259, 15) + d;
		b = rotateLeft(b + ((~a | c) ^ d) + words[9] - 343485551, 21) + c;

        // Adding the round output to the previous state, wrapping mod 2^32 through int overflow,
        // chains this block to all earlier ones; assigning instead would discard them.
        stateA += a;
        stateB += b;
        stateC += c;
        stateD += d;

        // The next processBlock call starts filling a new block at word 0.
        xOffset = 0;

        for (int i = 0; i != words.length; i++) {// 每一个512位区块处理完毕后都将存放区块的数组全部恢复成零
            words[i] = 0;
        }
    }
}
