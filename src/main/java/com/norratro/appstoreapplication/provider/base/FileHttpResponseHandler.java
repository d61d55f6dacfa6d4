package com.norratro.appstoreapplication.provider.base;

/**
 * 文件下载返回处理
 *
 */
public interface FileHttpResponseHandler<T> {
	/**
	 * 开始
	 */
	public void onStart();
	public void onProgress(int progress, int length);
	/**
	 * 成功
	 * @param object 返回对象
	 */
	public void onSuccess(T object);

	/**
	 * 失败
	 * @param msg 错误信息
	 */
	public void onError(String msg);

}
