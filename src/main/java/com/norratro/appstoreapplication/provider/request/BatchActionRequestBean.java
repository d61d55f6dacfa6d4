/*
 * Nested beans shaped like the JSON in the class comment: the top-level object wraps one Data, and
 * that Data holds the DataItem list and a size field.
 */
package com.norratro.appstoreapplication.provider.request;

import java.util.List;

/**
 * 批量上报请求 {"object":{"list":[{"productid","operatortype","date"}],"size"}}
 */
public class BatchActionRequestBean {
	/**
	 * Null until setObject is called; getObject returns it as it was stored.
	 */
	private Data object;

	public Data getObject() {
		return object;
	}

	public void setObject(Data object) {
		this.object = object;
	}

	public static class Data {
		private List<DataItem> list;
		/**
		 * Set apart from list, so nothing here keeps it equal to the list's length.
		 */
		private int size;

		public List<DataItem> getList() {
			return list;
		}

		public void setList(List<DataItem> list) {
			this.list = list;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}
	}

	public static class DataItem {
		private int productid;
		private int operatortype;	// 操作类型
		private long date;

		public int getProductid() {
			return productid;
		}

		public void setProductid(int productid) {
			this.productid = productid;
		}

		public int getOperatortype() {
			return operatortype;
		}

		public void setOperatortype(int operatortype) {
			this.operatortype = operatortype;
		}

		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}
	}
}
