/*
 * One lobby category: its id and name, a size, and a sublist of LobbyAllGameSubModel items holding
 * the first games listed under it.
 */
package com.norratro.appstoreapplication.provider.result;

import java.util.List;

/**
 * 分类（含前几个游戏）
 */
public class LobbyAllGameModel {
	private int typeid;
	private String typename;
	/**
	 * Set apart from sublist, so it can differ from sublist.size(); nothing here ties the two
	 * together.
	 */
	private int size;
	private List<LobbyAllGameSubModel> sublist;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<LobbyAllGameSubModel> getSublist() {
		return sublist;
	}

	public void setSublist(List<LobbyAllGameSubModel> sublist) {
		this.sublist = sublist;
	}
}
