/*
 * Runs form-encoded POST calls and file downloads, using one AsyncHttpClient per executor. Each
 * POST first replays any cached copy of that method's last good "object" through onOffLine. If a
 * network is available, it then sends the form with the stored session cookie and saves any
 * Set-Cookie from the reply. It parses the rltcode/rltmsg/object envelope, and on code 0 it caches
 * the object and calls onSuccess. Failures turn into a toast plus onError, but only while the
 * context is an Activity that is not finishing. All requests of one executor share the headers
 * array.
 */
package com.norratro.appstoreapplication.provider.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.JSONUtil;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.ObjectMapperFactory;
import com.norratro.appstoreapplication.common.utils.OffLineDataUtils;
import com.norratro.appstoreapplication.provider.result.ActionResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.type.TypeReference;

/**
 * 请求类
 * 
 * 
 */
public class HttpRequestExecutor {
	/**
	 * Makes sure the client is offered for registration only once per executor, on the first
	 * request.
	 */
	private boolean httpClientAdded;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	public static final String C_sSession_Key = "SessionKey";
	public static final String C_sSession_Share = "SessionShare";
	/**
	 * Holds three slots: two Content-Type headers set in the constructor, and slot 2, which
	 * getSession fills with the cookie before each post.
	 */
	private Header[] headers;

	public HttpRequestExecutor() {
		if (headers == null) {
			headers = new Header[3];
		}
		headers[0] = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
		headers[1] = new BasicHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

		// The timeout is in milliseconds: 15 * 1000 = 15000, so 15 seconds.
		httpClient.setTimeout(15 * 1000);
		
	}


	/**
	 * post 请求
	 * 
	 * @param context
	 * @param methed
	 * @param c
	 * @param postParams
	 * @param response
	 */
	public <T> void requestPost(final Context context, final String methed, final Class<T> c, BaseHttpParams postParams, final HttpResponseHandler<T> response) {
		addHttpClientToList(context);

		// The cached copy is delivered before the network check. One call can therefore give
		// onOffLine followed by onError (no network) or by onSuccess.
		saveOfflineData(context, methed, c, response);

		if (!isNetworkConnected(context)) {
			onError(response, context.getString(R.string.neterror), context);

		} else {
			HttpEntity httpEntity = null;
			try {
				if (postParams != null) {
					// With null postParams the post is sent with a null entity, which means no
					// body.
					httpEntity = new UrlEncodedFormEntity(postParams.getHttpParams(), "utf-8");
				}
				// This must run before the post so that headers[2] carries the latest saved
				// cookie.
				getSession(context);
				// The base URL comes from the appstore.server system property, or the built-in
				// default if it is not set. methed is appended with no separator.
				httpClient.post(context, System.getProperty("appstore.server", "http://appstore.example/wbManager/") + methed, headers, httpEntity, null, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (response != null) {
							response.onStart();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The cookie is stored before the body is parsed, so a reply with a
						// nonzero rltcode still updates the session.
						setSession(headers, context);
						// ActionResult replies are parsed even while the Activity is finishing.
						// Other types are parsed only for a non-Activity context or a running
						// Activity; for example, a String request whose Activity is finishing gets
						// no callback at all.
						if (c == ActionResult.class) {
							response(context, methed, c, response, responseBody);

						} else if (context instanceof Activity && !((Activity) context).isFinishing()) {
							response(context, methed, c, response, responseBody);
						} else if (!(context instanceof Activity)) {
							response(context, methed, c, response, responseBody);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// 服务器错误
						HttpRequestExecutor.this.onError(response, methed + context.getString(R.string.servererror), context);
					}
				});

			} catch (UnsupportedEncodingException e) {
				// An encoding failure is reported through the same onError path as network errors.
				onError(response, e.getMessage(), context);
			}
		}
	}

	/**
	 * post 请求
	 * 
	 * @param context
	 * @param methed
	 * @param typeReference
	 * @param postParams
	 * @param response
	 */
	public <T> void requestPost(final Context context, final String methed, final TypeReference<T> typeReference, BaseHttpParams postParams, final HttpResponseHandler<T> response) {
		addHttpClientToList(context);

		saveOfflineData(context, methed, typeReference, response);

		if (!isNetworkConnected(context)) {
			onError(response, context.getString(R.string.neterror), context);

		} else {
			HttpEntity httpEntity = null;
			try {
				if (postParams != null) {
					httpEntity = new UrlEncodedFormEntity(postParams.getHttpParams(), "utf-8");
				}
				getSession(context);
				httpClient.post(context, System.getProperty("appstore.server", "http://appstore.example/wbManager/") + methed, headers, httpEntity, null, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (response != null) {
							response.onStart();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						setSession(headers, context);
						// In this variant every type, ActionResult included, is dropped once the
						// Activity is finishing.
						if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
							response(context, methed, typeReference, response, responseBody);

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// 服务器错误
						HttpRequestExecutor.this.onError(response, methed + context.getString(R.string.servererror), context);
					}
				});

			} catch (UnsupportedEncodingException e) {
				onError(response, e.getMessage(), context);
			}
		}
	}

	/**
	 * Does nothing without a handler. It reads the body as a JSON tree and uses findValue, which
	 * searches the whole tree, to fetch rltcode, rltmsg and object. It maps object to c before it
	 * checks the code.
	 */
	private <T> void response(final Context ctx, String methed, final Class<T> c, HttpResponseHandler<T> response, byte[] responseBody) {
		if (response != null) {
			// The body is decoded with the platform default charset here, while the TypeReference
			// variant decodes it as UTF-8.
			Log.e("result", methed + "\n" + new String(responseBody));
			try {
				JsonNode node = ObjectMapperFactory.getInstance().readTree(new String(responseBody));
				// toString gives JSON text. A numeric rltcode of 0 yields "0" and counts as
				// success, while a string "0" yields the quoted form, so it does not.
				String error = node.findValue("rltcode").toString();
				String errorMsg = node.findValue("rltmsg").toString();
				// Mapping comes before the code check. An object that cannot be mapped to c raises
				// JsonProcessingException even when rltcode is not 0.
				T result = ObjectMapperFactory.getInstance().readValue(node.findValue("object"), c);
				if ("0".equals(error)) {
					// Stores the object node's JSON text under methed; saveOfflineData reads it
					// back on the next call with the same methed.
					OffLineDataUtils.saveOffLineData(ctx, node.findValue("object").toString(), methed);
					response.onSuccess(result);
				} else {
					onError(response, errorMsg, ctx);
				}
			} catch (JsonProcessingException e) {
				e.printStackTrace();
				onError(response, methed + ctx.getString(R.string.servererror), ctx);
			} catch (IOException e) {
				// Other IO failures are only printed, and the handler receives neither onSuccess
				// nor onError.
				e.printStackTrace();
			}
		}
	}

	private <T> void response(final Context ctx, String methed, final TypeReference<T> typeReference, HttpResponseHandler<T> response, byte[] responseBody) {
		if (response != null) {
			Log.e("result", methed + "\n" + new String(responseBody));
			try {
				JsonNode node = ObjectMapperFactory.getInstance().readTree(new String(responseBody, "utf-8"));
				String error = node.findValue("rltcode").toString();
				String errorMsg = node.findValue("rltmsg").toString();
				T result = ObjectMapperFactory.getInstance().readValue(node.findValue("object"), typeReference);
				// Logs the mapped result whether or not the code is 0.
				LogM.i(String.valueOf(result));
				if ("0".equals(error)) {
					OffLineDataUtils.saveOffLineData(ctx, node.findValue("object").toString(), methed);
					response.onSuccess(result);
				} else {
					onError(response, errorMsg, ctx);
				}
			} catch (JsonProcessingException e) {
				e.printStackTrace();
				onError(response, methed + ctx.getString(R.string.servererror), ctx);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * TypeReference 离线数据解析
	 * 
	 * @param context
	 * @param methed
	 * @param typeReference
	 * @param response
	 */
	private <T> void saveOfflineData(Context context, String methed, TypeReference<T> typeReference, HttpResponseHandler<T> response) {
		// Reads the cache for methed. A missing or empty entry is skipped, and a parse failure is
		// only printed, so the request goes ahead either way.
		String offDataString = OffLineDataUtils.getOffLineData(context, methed);
		if (offDataString != null && !offDataString.equals("")) {
			try {
				T off = JSONUtil.parseJSONString(offDataString, typeReference);
				if (response != null) {
					response.onOffLine(off);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Class 离线数据解析
	 * 
	 * @param context
	 * @param methed
	 * @param c
	 * @param response
	 */
	private <T> void saveOfflineData(Context context, String methed, Class<T> c, HttpResponseHandler<T> response) {
		// Same as the TypeReference variant, but maps the cached text to a plain class.
		String offDataString = OffLineDataUtils.getOffLineData(context, methed);
		if (offDataString != null && !offDataString.equals("")) {
			try {
				T off = JSONUtil.parseJSONString(offDataString, c);
				if (response != null) {
					response.onOffLine(off);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件下载
	 * 
	 * @param context
	 * @param url
	 * @param path
	 * @param fileName
	 * @param response
	 */
	public void requestDownloadFile(final Context context, String url, String path, String fileName, final FileHttpResponseHandler<File> response) {
		// Writes to the file that FilePathUtils gives. Unlike the posts, there is no network
		// check, no cookie and no custom headers.
		File file = FilePathUtils.getDownloadFile(path, fileName, context);
		httpClient.get(context, url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onStart() {
				super.onStart();
				if (response != null) {
					response.onStart();
				}
			}

			@Override
			public void onSuccess(int i, Header[] headers, File file) {
				if (response != null) {
					response.onSuccess(file);
				}
			}

			@Override
			public void onProgress(int progress, int length) {
				super.onProgress(progress, length);
				if (response != null) {
					response.onProgress(progress, length);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
				if (response != null) {
					// Falls back to toString when the throwable has no message, so the handler
					// receives at least the exception's class name.
					if (throwable.getMessage() != null) {
						response.onError(throwable.getMessage());
					} else {
						response.onError(throwable.toString());
					}
				}

			}
		});
	}

	/**
	 * 显示toast
	 * 
	 * @param ctx
	 * @param msg
	 * @return
	 */
	private boolean showToast(Context ctx, String msg) {
		// Two known server messages are matched as substrings and replaced by localized text.
		if (msg.contains("No user session")) {
			msg = ctx.getString(R.string.seesionerror);
		} else if (msg.contains("can't found account")) {
			msg = ctx.getString(R.string.noaccounterror);
		}
		// Skips the toast for blank text and for the two-character "" that an empty JSON string
		// node gives through toString in response.
		String nil = "\"\"";
		if (!"".equals(msg.trim()) && !nil.equals(msg.trim())) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
		// Always returns true, so onError always goes on to call response.onError.
		return true;
	}

	/**
	 * 网络判断
	 * 
	 * @param context
	 * @return
	 */
	private boolean isNetworkConnected(Context context) {
		// A null context or no active network both count as offline; otherwise isAvailable
		// decides.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 将连接添加至list中
	 * 
	 * @param ctx
	 */
	private void addHttpClientToList(Context ctx) {
		// Only the first context is checked. If it is not a BaseActivity, the flag is still set,
		// and later BaseActivity contexts never register the client.
		if (!httpClientAdded) {
			if (ctx instanceof BaseActivity) {
				((BaseActivity) ctx).addHttpClient(httpClient);
			}
			httpClientAdded = true;
		}
	}

	public void cancellRequest() {
		if (httpClient != null) {
			// Passing true also interrupts requests that are already running.
			httpClient.cancelAllRequests(true);
		}
	}

	private <T> void onError(HttpResponseHandler<T> response, String error, Context context) {
		// 判断response不存在，判断context是activity并没有销毁，判断error不存在
		if (response == null || !(context instanceof Activity) || ((Activity) context).isFinishing() || error == null) {
			return;
		}
		if (showToast(context, error)) {
			response.onError(error);
		}
	}

	private void setSession(Header[] headers, Context ctx) {
		// Every Set-Cookie header overwrites the same key, so when there are several, the last
		// one's full value is what gets stored.
		for (Header h : headers) {
			if (h.getName().equals("Set-Cookie")) {
				SharedPreferences.Editor editor = ctx.getSharedPreferences(C_sSession_Share, Context.MODE_PRIVATE).edit();
				editor.putString(C_sSession_Key, h.getValue());
				// commit writes to disk synchronously before the reply is parsed.
				editor.commit();
			}
		}
	}

	private void getSession(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(C_sSession_Share, Context.MODE_PRIVATE);
		// Until a Set-Cookie has been saved, the default from getString is sent as the Cookie
		// value.
		String sesseion = preferences.getString(C_sSession_Key, "");
		headers[2] = new BasicHeader("Cookie", sesseion);
	}
}
