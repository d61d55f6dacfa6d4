package com.norratro.appstoreapplication.provider.base;

/**
 * http请求接口
 *
 */
public interface HttpManager {

}
