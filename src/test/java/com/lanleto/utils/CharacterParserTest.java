/*
 * Checks CharacterParser.toPinyin on Chinese names, on text mixing Latin letters or digits with
 * Chinese, and on null, which must give an empty string.
 */
package com.lanleto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharacterParserTest {

	/** 字母索引与拼音过滤所依赖的规则：汉字转小写无声调拼音，其他字符原样保留 */
	@Test
	public void chineseNamesGiveTheirPinyinForIndexAndFilter() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.toPinyin("张三"));
		// The index letter is the first pinyin letter upper-cased, so "zhangsan" gives "Z".
		assertEquals("Z", parser.toPinyin("张三").substring(0, 1).toUpperCase());
		// The expected spelling writes 吕 as "lv".
		assertEquals("lvxing", parser.toPinyin("吕行"));
		assertEquals("Azu", parser.toPinyin("A组"));
		assertEquals("8hao", parser.toPinyin("8号"));
		assertTrue(parser.toPinyin("王小明").startsWith("wangx"));
		assertEquals("", parser.toPinyin(null));
	}
}
