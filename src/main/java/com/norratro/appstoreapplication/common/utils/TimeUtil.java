/*
 * Turns a time into short display text relative to the start of the current day. Both overloads
 * compute today's midnight from Calendar, then pick one of three forms: h:mm with PM for anything
 * at or after today's noon, h:mm with AM for today's morning, and a month-day form for anything
 * earlier. The text overload parses its input first and returns that input unchanged when parsing
 * fails.
 */
package com.norratro.appstoreapplication.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *时间工具类<br/>
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	@SuppressLint("SimpleDateFormat")
	public static String getTimeStamp(long nowTime) {
		String time = "";
		Calendar today = Calendar.getInstance();
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DATE), 0, 0, 0);
		long todayTime = today.getTime().getTime();
		// Noon is midnight plus 43,200,000 ms. A nowTime of 15:05 today gives 3:05 PM, and a time
		// on any later day also lands in this branch.
		if (nowTime >= (todayTime + 24 * 3600 * 1000 / 2)) {// 下午——12点以前可以显示上午
			SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
			time = sdf.format(new Date(nowTime)) + " PM";
		} else if (nowTime < (todayTime + 24 * 3600 * 1000 / 2)
				&& nowTime >= todayTime) {// 今天
			SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
			time = sdf.format(new Date(nowTime)) + " AM";
		} else {// 昨天以前
			SimpleDateFormat sdf = new SimpleDateFormat("M月d号");
			time = sdf.format(new Date(nowTime));
		}
		return time;
	}
	
	/**
	 * Same rules as the long version, but takes text in "yyyy-MM-dd HH:mm:ss" form. The day-only
	 * form ends in 日 here and in 号 in the other version.
	 */
	public static String getTimeStamp(String nowTimeText) {
	
		long nowTime = 0;
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		
		Calendar today = Calendar.getInstance();
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DATE), 0, 0, 0);
		long todayTime = today.getTime().getTime();
		try {
			long amendhalf=todayTime
					+ (24 * 3600 * 1000) / 2;
			// A ParseException here skips all three branches, so the caller gets back its own
			// input text.
			nowTime = sdf0.parse(nowTimeText).getTime();
			if (nowTime >= amendhalf) {// 下午——12点以前可以显示上午
			
				
				SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
				
				
				
				nowTimeText = sdf.format(new Date(nowTime)) + " PM";
			} else if (nowTime < amendhalf
					&& nowTime >= todayTime) {// 今天
				SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
				nowTimeText = sdf.format(new Date(nowTime)) + " AM";
			} else {// 昨天以前
				SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
				nowTimeText = sdf.format(new Date(nowTime));
			}
		} catch (ParseException e) {

		}
		return nowTimeText;
	}
}
