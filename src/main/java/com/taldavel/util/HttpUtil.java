/*
 * Static HTTP helpers: a UTF-8 form POST that returns the response body, a rewrite of relative
 * image src attributes against JsonUtils.main_url, and a lookup of the installed version name.
 */
package com.taldavel.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类
 */
public class HttpUtil {

	/**
	 * 以POST方式提交表单(UTF-8),返回服务器内容; 状态码不是200时返回""
	 */
	public static String postRequest(String url, Map<String, String> rawParams)
			throws Exception {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each map entry becomes one form field; an empty map posts an empty body.
		for (String key : rawParams.keySet()) {
			params.add(new BasicNameValuePair(key, rawParams.get(key)));
		}
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		// A new client is made for each call, so no connection or cookie state carries over
		// between requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(post);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		}
		return "";
	}

	/**
	 * 把html中相对路径的图片地址(src)补全为服务器的绝对地址
	 */
	public static String setAbsSource(String html) {
		// Group 1 keeps the src=, any spacing and the quote. The lookahead skips http and https
		// addresses. An optional leading slash is dropped so exactly one slash joins the parts:
		// both src="/img/a.jpg" and src='img/a.jpg' become main_url followed by /img/a.jpg.
		return html.replaceAll("(?i)(src\\s*=\\s*[\"'])(?!https?://)/?",
				"$1" + JsonUtils.main_url + "/");
	}

	/**
	 * 获取当前版本名
	 */
	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
	}
}
