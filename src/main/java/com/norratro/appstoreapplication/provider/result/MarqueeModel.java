/*
 * A marquee message that also tracks how many more times it may show: decrement lowers count by
 * one, and isfinish reports when count has run out.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 跑马灯
 */
public class MarqueeModel {
	private int id;
	private boolean sys;	// 是否系统消息
	private String content;	// html
	private int internal;	// 两次显示的间隔(秒)
	private int count;	// 剩余显示次数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSys() {
		return sys;
	}

	public void setSys(boolean sys) {
		this.sys = sys;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getInternal() {
		return internal;
	}

	public void setInternal(int internal) {
		this.internal = internal;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void decrement() {
		// There is no floor, so calling this past zero drives count negative, which isfinish still
		// treats as finished.
		count--;
	}

	public boolean isfinish() {
		// Uses <= rather than ==, so a count set to 0 or below, for example -1, counts as
		// finished.
		return count <= 0;
	}
}
