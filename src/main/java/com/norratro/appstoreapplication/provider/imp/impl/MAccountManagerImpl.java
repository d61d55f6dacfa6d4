/*
 * A lazily created singleton for MAccountManager; the private constructor leaves getInstance as
 * the only way to get one, and this class declares no methods of its own.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import com.norratro.appstoreapplication.provider.imp.MAccountManager;

/**
 * 账号管理器
 */
public class MAccountManagerImpl implements MAccountManager {
	private static MAccountManager manager;

	private MAccountManagerImpl() {

	}

	public static MAccountManager getInstance() {
		if (manager == null) {
			manager = new MAccountManagerImpl();
		}
		return manager;
	}

}
