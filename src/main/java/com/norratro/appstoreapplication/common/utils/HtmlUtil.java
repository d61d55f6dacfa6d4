/*
 * Turns a limited HTML fragment into colored Android text. Each <span> whose markup holds rgb(r,
 * g, b) becomes text in that color. Text outside spans becomes black, with any other tags
 * stripped. escape decodes only &lt;, &gt; and &nbsp;. If parsing throws, the whole input is
 * tag-stripped and shown in black.
 */
package com.norratro.appstoreapplication.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
	public static SpannableStringBuilder parseHtml(String str) {
		String srcStr = str;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String temp = "";
		int start = 0;
		int color = Color.BLACK;
		try {
			// Each pass consumes a prefix of str until none is left. Example: '<span style="color:
			// rgb(255, 0, 0)">Hi</span> there' gives "Hi" in red and then " there" in black.
			while (!"".equals(str)) {
				if (str.startsWith("<span")) {
					start = str.indexOf("<span");
					// A missing closing tag gives -1, so the substring throws and the catch block
					// builds the plain-text result.
					int end = str.indexOf("</span>");
					temp = str.substring(start, end);
					Pattern p = Pattern.compile("rgb\\((\\d+\\,{0,1}\\s{0,})+\\)");
					Matcher m = p.matcher(temp);
					// With no rgb match, color keeps its previous value, which starts as black, so
					// an uncolored span takes the color of the last colored one.
					if (m.find()) {
						color = getColor(m.group(0));
					}

					temp = temp.substring(temp.indexOf(">") + 1, end);
					builder.append(getSpanString(color, escape(temp)));
					// Skips past the 7-character "</span>".
					str = str.substring(end + 7);
				} else {
					int end = str.indexOf("<span");
					if (end < 0) {// 最后一个span之后的文字
						end = str.length();
					}
					// start is always 0 here, since the span branch runs only when str begins with
					// "<span".
					builder.append(getSpanString(Color.BLACK, escape(str.substring(start, end).replaceAll("<.*?>", ""))));
					str = str.substring(end);
				}
			}
			return builder;
		} catch (Exception e) {
			temp = escape(srcStr.replaceAll("<.*?>", ""));
			builder = new SpannableStringBuilder(temp);
			builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	private static String escape(String str) {
		return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&nbsp;", " ");
	}

	private static int getColor(String rgb) {
		// Whitespace is removed first, so "rgb(255, 0, 0)" becomes "rgb(255,0,0)" and splits into
		// three numbers. Fewer than three parts or a non-number leaves the result black.
		rgb = rgb.replaceAll("\\s+", "");
		int start = rgb.indexOf("(");
		int end = rgb.indexOf(")");
		int rs = Color.BLACK;
		try {
			String[] rgbs = rgb.substring(start + 1, end).split(",");
			rs = Color.rgb(Integer.valueOf(rgbs[0]), Integer.valueOf(rgbs[1]), Integer.valueOf(rgbs[2]));
		} catch (Exception e) {
		}
		return rs;
	}

	private static SpannableString getSpanString(int color,
			String str) {
		SpannableString sp = new SpannableString(str);
		sp.setSpan(new ForegroundColorSpan(color), 0, str.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
