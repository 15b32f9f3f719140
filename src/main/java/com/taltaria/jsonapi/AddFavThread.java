/*
 * Adds a product to the member's favourites by posting id and mid to /App/AddFav on a worker
 * thread, then toasts the server's Msg through mHandler on the thread that constructed the object.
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

public class AddFavThread extends Thread {
	private Context context = null;
	String ProductID;
	String message;
	String MemberID;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Construct on a thread with a Looper, such as the UI thread, because the mHandler field
	 * initializer binds to the current thread's looper and throws otherwise.
	 */
	public AddFavThread(Context context, String ProductID,String MemberID ) {
		super();
		this.context = context;
		this.ProductID = ProductID;
		this.MemberID=MemberID;
	}
	@Override
	public void run() {
		String xml = "";		
		try {
				xml = query(ProductID,MemberID);
				System.out.println("收藏返回json="+ xml);
				parseJson(xml);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String query(String ProductID,String MemberID)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		
		map.put("id", ProductID);
		map.put("mid", MemberID);
		String url = JsonUtils.main_url + "/App/AddFav";
		 System.out.println("传送参数----"+ map+"\n请求地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			// Only Msg is read, so the toast appears for success and refusal alike; a reply
			// without Msg, or one that cannot be parsed, ends with no toast.
			message = person.getString("Msg");
			
			System.out.println("登录后解析message="+message);
			mHandler.obtainMessage(1, message).sendToTarget();

		} catch (JSONException ex) {

		}
	}
}
