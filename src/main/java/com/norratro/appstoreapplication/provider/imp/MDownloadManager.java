/*
 * Declares one request, downloadFile, which takes a source uri plus a filePath and fileName for
 * the saved file. It reports the resulting File through a FileHttpResponseHandler rather than the
 * plain HttpResponseHandler.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.FileHttpResponseHandler;
import com.norratro.appstoreapplication.provider.base.HttpManager;

import java.io.File;

public interface MDownloadManager extends HttpManager {
    /**
     *     通过URI下载文件到预置目录下
     *
     * @param context
     * @param uri
     * @param filePath
     * @param fileName
     * @param responseHandler
     */
    public void downloadFile(Context context, String uri, String filePath, String fileName, FileHttpResponseHandler<File> responseHandler);

}
