/*
 * Gives one static entry point to each data manager. Each getter returns the implementation's
 * getInstance result, or its getInstances result for the lobby and HuoDong managers, typed as the
 * manager interface. Callers such as ThemeGameFragment therefore depend only on the interface. The
 * factory holds no state of its own; whether an instance is created once or on every call is left
 * to each implementation class.
 */
package com.norratro.appstoreapplication.provider;

import com.norratro.appstoreapplication.provider.imp.MAccountManager;
import com.norratro.appstoreapplication.provider.imp.MCommonManager;
import com.norratro.appstoreapplication.provider.imp.MDownloadManager;
import com.norratro.appstoreapplication.provider.imp.MGameManager;
import com.norratro.appstoreapplication.provider.imp.MHomeManager;
import com.norratro.appstoreapplication.provider.imp.MHuoDongManager;
import com.norratro.appstoreapplication.provider.imp.MLobbyManager;
import com.norratro.appstoreapplication.provider.imp.MRankManager;
import com.norratro.appstoreapplication.provider.imp.MSearchManager;
import com.norratro.appstoreapplication.provider.imp.MUserManager;
import com.norratro.appstoreapplication.provider.imp.impl.MAccountManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MCommonManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MDownloadManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MGameManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MHomeManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MHuoDongManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MLobbyManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MRankManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MSearchManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MUserManagerImpl;

/**
 * 应用中心数据统一访问工厂
 * 
 */
public class MHttpManagerFactory {

	/**
	 * 获取账号管理器
	 * 
	 * @return
	 */
	public static MAccountManager getAccountManager() {
		// Callers only ever see the MAccountManager type, so a different implementation would only
		// change this return line.
		return MAccountManagerImpl.getInstance();
	}

	/**
	 * 下载管理器
	 * 
	 * @return
	 */
	public static MDownloadManager getDownloadManager() {
		return MDownloadManagerImpl.getInstance();
	}

	/**
	 * 公共管理器
	 * 
	 * @return
	 */
	public static MCommonManager getCommonManager() {
		return MCommonManagerImpl.getInstance();
	}

	/**
	 * ThemeGameFragment uses this getter to request the theme list.
	 */
	public static MHomeManager getHomeManager() {
		return MHomeManagerImpl.getInstance();
	}

	public static MLobbyManager getLobbyManager() {
		// The lobby implementation is reached through getInstances, not getInstance, and so is the
		// HuoDong one below.
		return MLobbyManagerImpl.getInstances();
	}

	public static MRankManager getRankManager() {
		return MRankManagerImpl.getInstance();
	}

	/**
	 * The returned type is MGameManager, even though the getter is named getMyGameManager.
	 */
	public static MGameManager getMyGameManager() {
		return MGameManagerImpl.getInstance();
	}

	public static MSearchManager getSearchManager() {
		return MSearchManagerImpl.getInstance();
	}

	public static MUserManager getUserManager() {
		return MUserManagerImpl.getInstance();
	}

	public static MHuoDongManager getHuoDongManager() {
		return MHuoDongManagerImpl.getInstances();
	}
}
