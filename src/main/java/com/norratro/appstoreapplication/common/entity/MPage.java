package com.norratro.appstoreapplication.common.entity;

public class MPage<T>{
	private int pageSize;
	private int total;
	private MList<T> list;
	
}
