/*
 * Result of a batch report, kept as a list of GameLog entries that is stored and returned by
 * reference with no copy.
 */
package com.norratro.appstoreapplication.provider.result;

import java.util.List;
import com.norratro.appstoreapplication.common.entity.GameLog;

/**
 * 批量上报结果
 */
public class BatchActionResult {
	private List<GameLog> list;

	public List<GameLog> getList() {
		return list;
	}

	public void setList(List<GameLog> list) {
		this.list = list;
	}
}
