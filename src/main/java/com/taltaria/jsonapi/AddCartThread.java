/*
 * Adds a product to the member's cart by posting to /App/AddCart on a worker thread, then toasts
 * the server's Msg on the thread that built the object, whose Handler needs a looper there. run
 * calls query for the reply text and hands it to parseJson.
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

public class AddCartThread extends Thread {
	private Context context = null;
	String ProductID;
	String psId;
	String ProductNum;
	String message;
	String MemberID;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
	public AddCartThread(Context context, String ProductID,String psId,
			String ProductNum,String MemberID) {
		super();
		this.context = context;
		this.ProductID = ProductID;
		this.psId = psId;
		this.ProductNum = ProductNum;
		this.MemberID=MemberID;
	}
	@Override
	public void run() {
		String xml = "";		
		try {
				xml = query(ProductID,psId,ProductNum,MemberID);
				System.out.println("返回添加到购物车json="+ xml);
				parseJson(xml);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String query(String ProductID,String psId,String ProductNum,String MemberID)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		
		// ProductID is sent as id and psId as specId; the other two values keep their meaning
		// under num and mid.
		map.put("id", ProductID);
		map.put("num", ProductNum);
		map.put("mid", MemberID);
		map.put("specId", psId);
		String url = JsonUtils.main_url + "/App/AddCart";
		 System.out.println("请求参数----"+ map+"\n地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			// Msg is toasted whether the add succeeded or not; a reply without Msg, or one that
			// cannot be parsed, shows nothing.
			message = person.getString("Msg");

			mHandler.obtainMessage(1, message).sendToTarget();

		} catch (JSONException ex) {

		}
	}
}
