/*
 * Fetches a URL with a blocking GET and returns the body decoded as UTF-8. A non-200 status or any
 * exception yields "", so an empty result covers both failure and an empty body.
 */
package com.taldavel.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class URIUitl {

	/**
	 * GET方式获取json字符串; 失败时返回""
	 */
	public static String getJsonString(String url) {
		String json = "";
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(new HttpGet(url));
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
