/*
 * One system message with id, title, content, date and read flag, each behind plain accessors.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 系统消息 isread 0--未读 1--已读
 */
public class SysMessageModel {
	private int messageid;
	private String title;
	private String content;
	/**
	 * Kept as the string received; nothing here parses it into a date type.
	 */
	private String date;
	/**
	 * An int rather than a boolean, so the setter accepts values besides the noted 0 and 1.
	 */
	private int isread;

	public int getMessageid() {
		return messageid;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}
}
