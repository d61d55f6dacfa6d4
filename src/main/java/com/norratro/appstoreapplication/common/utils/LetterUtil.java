/*
 * Maps each character of a string to an uppercase initial using pinyin4j, giving one output
 * character per input character.
 */
package com.norratro.appstoreapplication.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字拼音首字母
 */
public class LetterUtil {

	/**
	 * 每个字符对应一个大写首字母，字母、数字等非汉字原样保留，如 "糖果快递2" 得 "TGKD2"
	 */
	public String getAllFirstLetter(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// A non-Chinese character gets null and is kept as it is; for a character with several
			// readings, only the first reading is used.
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0) {
				c = pinyin[0].charAt(0);
			}
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}
}
