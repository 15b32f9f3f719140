/*
 * Fetches the home-screen ad JSON on a background thread and resets the shared ad image, title and
 * URL lists in JsonUtils. It then passes the fetched text to JsonUtils.jsonAD. With no active
 * network or an empty response, the lists are instead refilled with two placeholder entries. When
 * the background work ends, onPostExecute opens MainActivity and finishes the context, so the
 * context given to the constructor must be an Activity.
 */
package com.jalrinex.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.taldavel.util.JsonUtils;
import com.taldavel.util.URIUitl;
import com.fenbevik.jalrinex.MainActivity;

public class AD_AsyncTask extends AsyncTask<String, Integer, String> {
	/**
	 * Static, so it is shared by all instances; if the fetch throws, it keeps its earlier value
	 * (initially empty), and that value still goes to jsonAD.
	 */
	static String json = "";
	/**
	 * Used both for the connectivity lookup and to start and finish the screen afterwards.
	 */
	Context context;

	public AD_AsyncTask(Context con) {
		this.context = con;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... ArrContentPath) {
		try {
			json = URIUitl.getJsonString(JsonUtils.main_url+ "/App/IndexAdvs");
			System.out.println("网络json=" + json);

			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			// The real-data path needs an active, available network and a non-empty body; here the
			// lists are only emptied, so the parse below starts from nothing.
			if (info != null && info.isAvailable() && !json.equals("")) {

				JsonUtils.ad_img.clear();
				JsonUtils.ad_title.clear();
			    JsonUtils.ad_url.clear();

			} else {
				// Cleared first, so each list ends with exactly two entries: image and link share
				// one URL, and the title is "555".
				JsonUtils.ad_img.clear();
				JsonUtils.ad_title.clear();
			    JsonUtils.ad_url.clear();
			    
				/** 防止网络出问题而暂时留下的数据 */
				for (int i = 0; i < 2; i++) {
					JsonUtils.ad_img
							.add("http://timg01.baidu-1img.cn/timg?nuomiwebapp&quality=80&size=f160_160&sec=0&di=8cbe4e5e96589a39d7bf02b1017eed1c&src=http%3A%2F%2Fe.hiphotos.baidu.com%2Fnuomi%2Fwh%3D470%2C285%2Fsign%3Debd11986f8edab64742745c4c00683f1%2F0823dd54564e92589ed7e1a39f82d158cdbf4e9f.jpg");
					JsonUtils.ad_url
							.add("http://timg01.baidu-1img.cn/timg?nuomiwebapp&quality=80&size=f160_160&sec=0&di=8cbe4e5e96589a39d7bf02b1017eed1c&src=http%3A%2F%2Fe.hiphotos.baidu.com%2Fnuomi%2Fwh%3D470%2C285%2Fsign%3Debd11986f8edab64742745c4c00683f1%2F0823dd54564e92589ed7e1a39f82d158cdbf4e9f.jpg");
					JsonUtils.ad_title.add("555");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every path, including after an exception or the offline branch.
		JsonUtils jsonUtils = new JsonUtils();
		jsonUtils.jsonAD(json);

		// The result is not used; onPostExecute ignores its argument.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String ArrContent) {
		/** 网络数据读取完毕后进行跳转页面 **/
		Intent intent = new Intent(context, MainActivity.class);
		// Navigation happens whether or not the fetch succeeded.
		context.startActivity(intent);
		((Activity) context).finish();
		

	}
}
