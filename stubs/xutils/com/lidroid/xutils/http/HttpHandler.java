/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: only what this app calls.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务：后台线程用 HttpURLConnection 写文件，回调与状态变化都在主线程。
 * 取消（或重新 start）之后，旧线程的回调不再送达。
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	/** onLoading 的最小间隔，毫秒 */
	private static final long LOADING_RATE = 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String url;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final int connTimeout;
	private final RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;
	/** 当前在下载的线程；取消后为 null */
	private volatile Thread thread;

	public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, int connTimeout,
			RequestCallBack<T> callBack) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.connTimeout = connTimeout;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public void start() {
		state = State.WAITING;
		// Each call starts a new plain Thread in this stub, unlike xUtils, where HttpUtils runs
		// the handler as an async task on a shared thread pool; a replaced thread keeps reading
		// until its loop sees that it is no longer the current thread.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * 停止下载（已写的部分保留），状态变为 CANCELLED 并回调 onCancelled；已结束的任务不受影响
	 */
	public void cancel() {
		if (thread == null || state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
			return;
		}
		thread = null;
		state = State.CANCELLED;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	public void pause() {
		cancel();
	}

	/**
	 * 暂停或失败后重新开始（autoResume 时从文件末尾续传）
	 */
	public void resume() {
		if (state == State.CANCELLED || state == State.FAILURE) {
			start();
		}
	}

	@Override
	public void run() {
		final Thread t = Thread.currentThread();
		deliver(t, State.STARTED, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			File file = new File(target);
			long start = autoResume && file.isFile() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(connTimeout);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			long total;
			if (start > 0 && code == 416) {
				// 请求的范围超出文件末尾：文件已经下载完整
				total = start;
			} else {
				if (code >= 300) {
					throw new HttpException(code + " " + conn.getResponseMessage());
				}
				if (code != HttpURLConnection.HTTP_PARTIAL) {
					start = 0; // 服务器不支持续传，从头写
				}
				long length = conn.getContentLength();
				total = length < 0 ? -1 : start + length;
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, start > 0);
				try {
					loading(t, total, start);
					long last = System.currentTimeMillis();
					byte[] buffer = new byte[8192];
					int len;
					// 读到数据时若已被取消（暂停后可能已在续传）就不再写入文件
					while (t == thread && (len = in.read(buffer)) != -1 && t == thread) {
						out.write(buffer, 0, len);
						start += len;
						if (System.currentTimeMillis() - last >= LOADING_RATE) {
							last = System.currentTimeMillis();
							loading(t, total, start);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (t != thread) {
					return;
				}
				if (total < 0) {
					total = start;
				}
			}
			loading(t, total, total);
			if (autoRename) {
				file = rename(file, conn.getHeaderField("Content-Disposition"));
			}
			final ResponseInfo<T> info = new ResponseInfo<T>(cast(file));
			deliver(t, State.SUCCESS, new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (final Exception e) {
			deliver(t, State.FAILURE, new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private T cast(File file) {
		return (T) file;
	}

	private void loading(Thread t, final long total, final long current) {
		deliver(t, State.LOADING, new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	/** 在主线程设状态并回调，除非这个线程的任务已被取消 */
	private void deliver(final Thread t, final State newState, final Runnable callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (t == thread) {
					state = newState;
					callback.run();
				}
			}
		});
	}

	/** 按 Content-Disposition 里的 filename 改名，没有则保持原名 */
	private static File rename(File file, String disposition) {
		int index = disposition == null ? -1 : disposition.indexOf("filename=");
		if (index < 0) {
			return file;
		}
		String name = disposition.substring(index + 9).split(";")[0].replace("\"", "").trim();
		File renamed = new File(file.getParentFile(), new File(name).getName());
		return name.length() > 0 && file.renameTo(renamed) ? renamed : file;
	}
}
