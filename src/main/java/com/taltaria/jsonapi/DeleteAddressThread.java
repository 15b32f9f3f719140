/*
 * Deletes one saved address of the signed-in member by posting aid and mid to /App/DeleteAddress
 * on a worker thread, then toasts the server's Msg on the thread that built the object and closes
 * the activity. The context must be an Activity because parseJson casts it to one.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeleteAddressThread extends Thread {
	ProgressBar addressprogress;
	private Context context = null;
	private String AddressID;
	private String message;
	Boolean IsSuccess;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
	public DeleteAddressThread(ProgressBar addressprogress ,Context context,
			String AddressID) {
		super();
		this.addressprogress=addressprogress;
		this.context = context;
		this.AddressID=AddressID;
	}
	@Override
	public void run() {
		String editressjson = "";
		try {
			editressjson = query(AddressID);	
			parseJson(editressjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String query(String AddressID)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();

		map.put("aid", AddressID);
		// mid comes from LoginActivity.MemberID at the moment the request is built.
		map.put("mid", LoginActivity.MemberID);
		
		String url = JsonUtils.main_url + "/App/DeleteAddress";
		System.out.println("请求参数----"+ map+"\n地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String addressjson) {
		System.out.println("返回DeleteAddressJson----"+""+addressjson);
		try {
			JSONTokener jsonParser = new JSONTokener(addressjson);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// A missing IsSuccess or Msg, or an unparsable reply, throws JSONException and skips
			// both the toast and the finish; otherwise both happen whatever IsSuccess says.
			IsSuccess=person.getBoolean("IsSuccess");
			message = person.getString("Msg");
			mHandler.obtainMessage(1, message).sendToTarget();		
			((Activity) context).finish();
		} catch (JSONException ex) {

		}
	}

}
