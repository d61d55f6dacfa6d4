/*
 * Callbacks a download reports through: start, success, progress against a maximum, and error.
 */
package com.norratro.appstoreapplication.common.view.listener;

/**
 * 下载进度监听
 */
public interface DownLoadListener {
    void onStart();
    void onSuccess();
    void onProgress(int progress,int max);
    void onError(String message);
}
