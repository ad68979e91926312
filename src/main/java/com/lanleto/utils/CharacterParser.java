/*
 * Holds one eagerly created instance whose pinyin4j format is set once in the private constructor
 * and reused for every character. toPinyin builds its result character by character, and
 * firstLetter reads the first letter of such a result.
 */
package com.lanleto.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音：列表按拼音首字母分组索引、按拼音前缀过滤时使用。
 * 汉字换成小写、不带声调的拼音（多音字取第一个读音），其他字符原样保留。
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 例："张三" -> "zhangsan"，"A组" -> "Azu" */
	public String toPinyin(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] readings = null;
			try {
				// Characters without a reading, such as Latin letters or digits, give null or an
				// empty array and are copied unchanged. If the format is rejected, the character
				// is also copied.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 拼音首字母（大写），列表分组索引用；空拼音归到 "#"。例："zhangsan" -> "Z"，"" -> "#" */
	public static String firstLetter(String pinyin) {
		// A leading digit or symbol is upper-cased unchanged, so "1abc" gives "1", not "#".
		return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
	}
}
