/*
 * Plain record of one game operation log entry, with getter and setter pairs for each field. It
 * holds a timestamp, an operation type code, the game's product id and a success flag that starts
 * at 0 until setIssuccess changes it.
 */
package com.norratro.appstoreapplication.common.entity;

/*
 * 
 * 游戏 日志操作
 * 
 * */

public class GameLog {
	private long id;
	private long date;			//	记录产生时间	
	private int operatortype;		//	操作类型
	private int productid;		//	当前游戏ID
	private int issuccess = 0;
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

	public int getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(int issuccess) {
		this.issuccess = issuccess;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
}
