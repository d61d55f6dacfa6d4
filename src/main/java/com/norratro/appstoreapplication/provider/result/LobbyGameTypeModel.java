package com.norratro.appstoreapplication.provider.result;

/**
 * 大厅游戏分类
 */
public class LobbyGameTypeModel {
}
