package com.norratro.appstoreapplication.provider.result;

/**
 * 游戏数量
 */
public class GameCountModel {
}
