/*
 * Runs one activation request off the caller's thread and reports the outcome to an optional
 * listener. run first asks DeviceIds for the advertising id and IMEI, which only warms its
 * lookups. It then sends a GET to the activation address plus the device query string and parses
 * the JSON reply. A reply with success true reaches onActivateSuccess with its message, and only
 * the message "ok" also stores the activation flag. Any other reply or any exception reaches
 * onActivateFail.
 */
package net.evlara.android.activate;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.android.AdvertiserManager;
import net.evlara.android.device.DeviceIds;
import net.evlara.android.listener.OnActivateListener;
import net.evlara.android.request.ServerUrls;
import net.evlara.android.util.JsonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ActivateTask implements Runnable {
	OnActivateListener listener;
	private Context context;

	public ActivateTask(Context context, OnActivateListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	/**
	 * Connect and read timeouts are both 30000 ms and redirects are followed; the context argument
	 * is never read.
	 */
	private static HttpParams createHttpParams(Context context) {
		HttpParams params = new BasicHttpParams();
		int connect_timeout = 30000;
		int socket_timeout = 30000;
		HttpConnectionParams.setConnectionTimeout(params, connect_timeout);
		HttpConnectionParams.setSoTimeout(params, socket_timeout);
		HttpClientParams.setRedirecting(params, true);
		return params;
	}

	@Override
	public void run() {
		// These calls only fill caches and log. The advertising id lookup is asynchronous, so
		// the request may go out without it; without an IMEI the request is sent with an empty one.
		DeviceIds.getGoogleAdId(context, new GoogleIdCallback(this));
		DeviceIds.getImei(context, new ImeiCallback(this));

		requestActivation();

	}

	private void requestActivation() {
		DefaultHttpClient httpClient = null;
		// Any network or parse exception ends the attempt and is reported as a failure.
		try {
			HttpParams httpParams = createHttpParams(context);
			httpClient = new DefaultHttpClient(httpParams);
			HttpGet request = new HttpGet(UrlBuilder.buildUrl(
					ServerUrls.getActivateUrl(), context));
			HttpResponse response = httpClient.execute(request);
			String returnResponse = EntityUtils.toString(response.getEntity());
			JSONObject json = JsonUtils.parse(returnResponse);
			String message;
			if (JsonUtils.getBoolean(json, "success", false)) {
				message = JsonUtils.getString(json, "message", "");
				// Only "ok" marks the device activated. Another success message still reaches
				// onActivateSuccess but leaves the flag unset, so the next sendActivate sends
				// again.
				if (message.equals("ok")) {
					SharedPreferences preferences = context
							.getSharedPreferences(
									AdvertiserManager.advertiserFile, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(AdvertiserManager.IS_ACTIVE, true);
					// 提交当前设置
					editor.commit();
				}
				if (listener != null) {
					listener.onActivateSuccess(message);
				}
				return;
			} else {
				message = JsonUtils.getString(json, "message",
						"network unavailable or server error");
				if (listener != null) {
					listener.onActivateFail(message);
				}
			}
		} catch (Throwable exception) {
			if (listener != null) {
				listener.onActivateFail("network unavailable or server error");
			}
		} finally {
			// httpClient is still null if building the params or the client threw; the resulting
			// exception is swallowed here, as are errors from shutdown.
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Throwable t) {
			}
		}
	}
}
