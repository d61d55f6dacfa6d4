/*
 * Adds no methods; it offers only what HttpManager itself declares.
 */
package com.norratro.appstoreapplication.provider.imp;

import com.norratro.appstoreapplication.provider.base.HttpManager;

public interface MAccountManager extends HttpManager {

}
