/*
 * An ArrayList that also carries a name, a type code and a type id.
 */
package com.norratro.appstoreapplication.common.entity;

import java.util.ArrayList;

public class MList<T> extends ArrayList<T>{

	private String name;
	private int type;
	private long typeID;
	
}
