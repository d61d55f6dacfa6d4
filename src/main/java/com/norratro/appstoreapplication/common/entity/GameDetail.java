/*
 * Holds the data for one game's detail screen: its id, type codes, package name, picture and
 * download URLs, and recommended GameModel entries.
 */
package com.norratro.appstoreapplication.common.entity;

import java.util.List;

public class GameDetail{
	
	private long id;
	private int operateType;
	private int gameSize;
	private String name;
	private int gameType;
	private String packageName;
	private List<String>	picList;
	private String	picUrl;
	private String	downLoadUrl;
	private List<GameModel>	recommendList;
	
}
