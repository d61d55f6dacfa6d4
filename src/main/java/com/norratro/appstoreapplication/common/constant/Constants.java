/*
 * Process-wide mutable static fields shared between screens and services; each starts at 0, false
 * or "" until some code assigns it.
 */
package com.norratro.appstoreapplication.common.constant;

/**
 * 全局常量与运行时共享的值
 */
public class Constants {
	// 屏幕宽高
	public static int Width = 0;
	public static int Hight = 0;

	// 是否正在下载升级包（UpdateService）
	public static boolean isDownLoad = false;

	// 用户账号、渠道号
	public static String UserAccount = "";
	public static String VsnCode = "";

	// 已绑定的手机号
	public static String RelationPhoneNum = "";

	// 手机端 apk 下载地址
	public static String APK_DOWNLOAD_URL = "";
}
