/*
 * Places an order for cart items on a worker thread by posting to /App/CreateOrder, then records
 * the new order's ID in the static OrderObj.OrderID. run fetches the reply with query and parses
 * it with parseJson, which toasts Msg only on refusal and passes Obj on to parseJson3. The toast
 * runs on the thread that constructed the object.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalrinex.dao.OrderObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CreateOrderThread extends Thread {
	private Context context = null;
	String CartID;
	Boolean IsSuccess=false;
	String Msg;
	String MemberID;
	String AddressId;
	String PayType;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
	public CreateOrderThread(Context context, String CartID ,String MemberID,
			String AddressId,String PayType) {
		super();
		this.context = context;
		this.CartID=CartID;
		this.MemberID=MemberID;
		this.AddressId=AddressId;
		this.PayType=PayType;
	}
	@Override
	public void run() {	
		try {
			String xml = query(CartID,MemberID,AddressId,PayType);
			System.out.println("生成订单返回json="+xml);
			parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String query(String CartID,String MemberID,String AddressId,String PayType)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		// CartID is sent under ids. PayId is always "1" here, and only PayType varies per call.
		map.put("ids", CartID);
		map.put("mid", MemberID);
		map.put("AddressId", AddressId);
		map.put("PayId", "1");
		map.put("PayType", PayType);		
		String url = JsonUtils.main_url + "/App/CreateOrder";
		System.out.println("传送参数----" + map+"\n请求地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// Msg is read before IsSuccess, so a reply without Msg leaves IsSuccess at its initial
			// false. A refused order shows the server's Msg.
			Msg = person.getString("Msg");
			IsSuccess=person.getBoolean("IsSuccess");
			if (!IsSuccess) {
				mHandler.obtainMessage(1, Msg).sendToTarget();
			}
			// Obj is parsed after a refusal too, so parseJson3 runs in both cases; a success shows
			// no toast, and OrderObj.OrderID changes only when Obj holds an ID.
			String Obj = person.getString("Obj");
			parseJson3(Obj);
		} catch (JSONException ex) {

		}
	}
	public void parseJson3(String jsonData3) {

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData3);
			// An Obj that is not a JSON object throws ClassCastException, which passes through
			// parseJson into run's catch.
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			// ID is read as text; if it is missing, the JSONException is printed and
			// OrderObj.OrderID keeps its previous value.
			OrderObj.OrderID=person.getString("ID");
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}

	}
}
