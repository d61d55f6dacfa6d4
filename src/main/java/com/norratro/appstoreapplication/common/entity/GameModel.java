/*
 * Minimal game entry: id, type code, picture URL and name.
 */
package com.norratro.appstoreapplication.common.entity;

public class GameModel {
	private long gameID;
	private int type;
	private String picURL;
	private String name;
	
}
