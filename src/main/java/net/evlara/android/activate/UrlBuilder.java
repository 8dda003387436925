/*
 * Appends "?" and the QueryParams string to the given base URL, so a base that already carries a
 * query gets a second "?".
 */
package net.evlara.android.activate;

import android.content.Context;

import net.evlara.android.request.QueryParams;

public class UrlBuilder {
	public static String buildUrl(String url, Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(url).append("?");
		sb.append(new QueryParams(context).toQueryString());
		return sb.toString();
	}
}
