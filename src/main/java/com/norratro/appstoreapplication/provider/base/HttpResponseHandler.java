package com.norratro.appstoreapplication.provider.base;

/**
 * Post请求返回处理 节点
 * 
 * @param <T>
 */
public abstract class HttpResponseHandler<T> {
	/**
	 * 开始
	 */
	public abstract void onStart();

	/**
	 * 成功
	 * 
	 * @param object
	 *            返回对象
	 */
	public abstract void onSuccess(T object);

	/**
	 * 离线数据回调
	 * 
	 * @param object
	 *            返回对象
	 */
	public void onOffLine(T object) {

	}

	/**
	 * 失败
	 * 
	 * @param msg
	 *            错误信息
	 */
	public abstract void onError(String msg);

}
