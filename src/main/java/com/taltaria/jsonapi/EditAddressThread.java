/*
 * Sends an edited delivery address to the server's EditAddress endpoint on a worker thread and
 * reports the reply. run passes the constructor's fields to query, which posts them together with
 * the logged-in member ID, then hands the reply text to parseJson. parseJson takes Msg from the
 * reply, routes it through mHandler for a toast and finishes the context, which the cast requires
 * to be an Activity. Any exception from the request is printed in run, and nothing is shown to the
 * user.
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

public class EditAddressThread extends Thread {
	private Context context = null;
	private String name, phone, address, Province, City, County, zip, AddressID;
	private String IsDefault;
	private String message;
	ProgressBar addressprogress;

	Boolean IsSuccess;

	/**
	 * The argument order differs from query's: here Province, City and County come before address,
	 * while query takes address first.
	 */
	public EditAddressThread(ProgressBar addressprogress, Context context,
			String AddressID, String name, String phone, String Province,
			String City, String County, String address, String zip,
			String IsDefault) {
		super();
		this.addressprogress = addressprogress;
		this.context = context;
		this.AddressID = AddressID;
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.Province = Province;
		this.City = City;
		this.County = County;
		this.zip = zip;
		this.IsDefault = IsDefault;
	}

	@Override
	public void run() {
		try {
			String editressjson = query(AddressID, name, phone, address,
					Province, City, County, zip, IsDefault);
			parseJson(editressjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String query(String AddressID, String name, String phone,
			String address, String Province, String City, String County,
			String zip, String IsDefault) throws Exception {
		// The map keys are the request's parameter names; renaming fields must not change them.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", AddressID);
		map.put("Province", Province);
		map.put("City", City);
		map.put("County", County);
		map.put("Address", address);
		map.put("IsDefault", IsDefault);

		// Read from LoginActivity's static field when the request is built, so login must have set
		// it before this thread runs.
		map.put("mid", LoginActivity.MemberID);
		map.put("Receiver", name);
		map.put("Mobile", phone);
		map.put("ZipCode", zip);
		final String url = JsonUtils.main_url + "/App/EditAddress";
		System.out.println("请求参数----" + map + "\n地址-->" + url);
		return HttpUtil.postRequest(url, map);
	}

	/**
	 * Created along with the thread object, so it belongs to the constructing thread's Looper and
	 * the toast is shown there, not on this worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};

	// Shows the server's message and closes the calling activity
	public void parseJson(String addressjson) {
		System.out.println("返回editressjson----" + addressjson);
		try {
			JSONTokener jsonParser = new JSONTokener(addressjson);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// getBoolean and getString throw if a field is missing; the catch below then drops the
			// reply, so no toast appears and the activity stays open.
			IsSuccess = person.getBoolean("IsSuccess");
			message = person.getString("Msg");
			mHandler.obtainMessage(1, message).sendToTarget();
			((Activity) context).finish();
		} catch (JSONException ex) {
			// A JSONException will be thrown if the call results in an error
		}
	}
}
