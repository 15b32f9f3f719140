/*
 * Saves a new delivery address for the signed-in member on a worker thread and reports back on the
 * thread that built the object. run calls query, which posts the form to /App/AddAddress and
 * returns the reply text, then parseJson. parseJson copies the saved address into the static
 * AddressObj fields through getObj, toasts Msg and hides the spinner through mHandler, and closes
 * the activity, so the context must be an Activity.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrinex.dao.AddressObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddAddressThread extends Thread {
	ProgressBar addressprogress;
	private Context context = null ;
	private String name;
	private String phone;
	private String address;
	private String zip;
	private String IsDefault;
	private String Province;
	private String City;
	private String County;
	private String message;
	Boolean IsSuccess;
	/**
	 * The Handler is created with this object, so it posts to the looper of the thread that
	 * constructs it. Construct on the UI thread so the toast shows and the spinner hides there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
			addressprogress.setVisibility(View.GONE);
		}
	};
	/**
	 * Takes Province, City and County before address and zip, while query takes address first; run
	 * passes the fields in query's order.
	 */
	public AddAddressThread(ProgressBar addressprogress ,Context context,
			String name,String phone,String Province,String City,String County,String address,String zip,String IsDefault) {
		super();
		this.addressprogress=addressprogress;
		this.context = context;
		this.name=name;
		this.phone=phone;
		this.address=address;
		this.Province=Province;
		this.City=City;
		this.County=County;
		this.zip=zip;
		this.IsDefault=IsDefault;
	}
	@Override
	public void run() {
		String addressjson = "";
		try {
			addressjson = query(name,phone,address,Province,City,County,zip,IsDefault);	
			parseJson(addressjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String query(String name,String phone,String address,String Province,String City,String County,String zip,String IsDefault)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();

		map.put("Province", Province);
		map.put("City", City);
		map.put("County", County);
		map.put("Address", address);
		map.put("IsDefault", IsDefault);
		map.put("mid", LoginActivity.MemberID);
		map.put("Receiver", name);
		map.put("Mobile", phone);
		map.put("ZipCode", zip);

		String url = JsonUtils.main_url + "/App/AddAddress";

		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String addressjson) {

		try {
			JSONTokener jsonParser = new JSONTokener(addressjson);
			// An empty or malformed reply throws JSONException, caught below, and a JSON value
			// other than an object throws ClassCastException into run's catch; either way no toast
			// appears and the spinner stays visible.
			JSONObject person = (JSONObject) jsonParser.nextValue();
			IsSuccess=person.getBoolean("IsSuccess");
			message = person.getString("Msg");
			// A missing IsSuccess, Msg or Obj key throws before the toast. Obj is read as text and
			// parsed a second time in getObj.
			String obj = person.getString("Obj");
			getObj(obj);
			mHandler.obtainMessage(1, message).sendToTarget();
			((Activity) context).finish();
		} catch (JSONException ex) {

		}
	}
	/**
	 * Its JSONException is caught here, so parseJson still toasts and finishes; AddressObj fields
	 * set before a missing key keep their new values and the rest keep their old ones.
	 */
	private void getObj(String string) {
		System.out.println("返回getObj----" + string);
		try{
			JSONTokener jsonParser = new JSONTokener(string);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			AddressObj.AddressID=person.getInt("ID");
			AddressObj.Mobile=person.getString("Mobile");
			AddressObj.Province=person.getString("Province");
			AddressObj.City=person.getString("City");
			AddressObj.County=person.getString("County");
			AddressObj.Address=person.getString("Address");
			AddressObj.Receiver=person.getString("Receiver");
			((Activity) context).finish();
		} catch (JSONException ex) {

		}		
	}	
}
