/*
 * Bean for a pop-up activity, carrying a string content and an int activityid through plain
 * accessors with no checks.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 弹窗活动 content 活动地址
 */
public class PopUpActivityResult {
	private String content;
	private int activityid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}
}
