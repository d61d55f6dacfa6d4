package com.norratro.appstoreapplication.provider.result;

/**
 * 排行分类
 */
public class RankTypeModel {
}
