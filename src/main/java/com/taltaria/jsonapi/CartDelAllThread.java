/*
 * Empties the member's cart by posting mid to /app/DelAll on a worker thread, then toasts the
 * server's Msg on the thread that built the object.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CartDelAllThread extends Thread {
	private Context context = null;
	String mid;
	String message;
	boolean success;
	String Obj = "";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
	public CartDelAllThread(Context context, String mid) {
		super();
		this.context = context;
		this.mid = mid;
	}
	@Override
	public void run() {	
		try {
			String xml = query(mid);
			System.out.println("登录返回参数----" + xml);
			parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the raw reply body from HttpUtil.postRequest; any failure there propagates to run,
	 * which prints it and shows nothing.
	 */
	public String query(String mid)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", mid);
		String url = JsonUtils.main_url + "/app/DelAll";
		System.out.println("传送参数----" + map+"\n请求地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			// IsSuccess and Obj are read first and only stored; if either key is missing, the
			// JSONException skips Msg and no toast is shown.
			success = person.getBoolean("IsSuccess");
			Obj = person.getString("Obj");
			message = person.getString("Msg");
			// The toast appears whether IsSuccess is true or false.
			mHandler.obtainMessage(1, message).sendToTarget();

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
