/*
 * Holds one page of results as an MList of items plus a total count across all pages, which
 * getSize and setSize read and write.
 */
package com.norratro.appstoreapplication.provider.result;

import com.norratro.appstoreapplication.common.entity.MList;

public class MPage<T>{
	private int pageSize;
	private int total;
	private MList<T> list;
	
	/**
	 * size 总条数（所有页）
	 */
	public int getSize() {
		return total;
	}

	public void setSize(int size) {
		this.total = size;
	}

	public MList<T> getList() {
		return list;
	}

	public void setList(MList<T> list) {
		this.list = list;
	}
}
