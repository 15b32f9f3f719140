/*
 * Removes one cart line for a member by posting mid and cid to /app/Del on a worker thread, then
 * toasts the server's Msg on the thread that constructed the object.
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

public class CartDelThread extends Thread {
	private Context context = null;
	String mid;
	String message;
	boolean success;
	String ProductID;
	String Obj = "";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
	public CartDelThread(Context context, String mid ,String ProductID) {
		super();
		this.context = context;
		this.mid = mid;
		this.ProductID = ProductID;
	}
	@Override
	public void run() {	
		try {
			String xml = query(mid,ProductID);
			System.out.println("返回参数json----"+xml);
			// A failed request or a reply that is not a JSON object ends in the catch below,
			// printing the stack trace with no toast.
			parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String query(String mid,String ProductID)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", mid);
		// The value held in ProductID is sent under the key cid.
		map.put("cid", ProductID);		
		String url = JsonUtils.main_url + "/app/Del";
		System.out.println("传送参数----" + map+"\n请求地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			// IsSuccess and Obj are read before Msg and only stored; a reply missing either key
			// throws and skips the toast, while any complete reply is toasted regardless of
			// IsSuccess.
			success = person.getBoolean("IsSuccess");
			Obj = person.getString("Obj");
			message = person.getString("Msg");
			mHandler.obtainMessage(1, message).sendToTarget();

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
