/*
 * Requests an SMS code for a phone number off the UI thread and shows the server's "Msg" text as a
 * long toast. run posts uid=phone to /app/GetCode under JsonUtils.main_url, parseJson reads Msg,
 * and the Handler hands the text back to the thread that created this object.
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

/**
 * 获取短信验证码,并提示服务器返回的Msg
 */
public class GetCodeThread extends Thread {
	private Context context = null;
	String phone;
	String message;

	// 在创建本对象的线程(UI线程)上提示
	private Handler mHandler = new Handler() {
		// The Handler binds to the Looper of the thread that built this object, so the object must
		// be constructed on the UI thread for the toast to show there.
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};

	public GetCodeThread(Context cot, String phone) {
		this.context = cot;
		this.phone = phone;
	}

	public void run() {
		try {
			String json = query(phone);
			parseJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String query(String phone) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", phone);
		String url = JsonUtils.main_url + "/app/GetCode";
		System.out.println("请求地址-->" + url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {
		System.out.println("验证码返回json=" + jsonData);
		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			message = person.getString("Msg");
			// A reply that is not JSON or lacks Msg raises JSONException, which skips the toast.
			mHandler.obtainMessage(1, message).sendToTarget();
		} catch (JSONException ex) {
		}
	}
}
