/*
 * The system message list: an unread count and the SysMessageModel items. unreadcount is set
 * separately, so it is not worked out from the items' isread values.
 */
package com.norratro.appstoreapplication.provider.result;

import java.util.List;

/**
 * 系统消息列表
 */
public class SysMessageListModel {
	private int unreadcount;
	private List<SysMessageModel> list;

	public int getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(int unreadcount) {
		this.unreadcount = unreadcount;
	}

	public List<SysMessageModel> getList() {
		return list;
	}

	public void setList(List<SysMessageModel> list) {
		this.list = list;
	}
}
