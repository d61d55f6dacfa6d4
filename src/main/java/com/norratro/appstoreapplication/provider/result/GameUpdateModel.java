package com.norratro.appstoreapplication.provider.result;

/**
 * 可更新游戏
 */
public class GameUpdateModel {
}
