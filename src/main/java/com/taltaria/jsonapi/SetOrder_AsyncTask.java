/*
 * Loads what an order screen shows: delivery address, account balance, coupon count and postage.
 * doInBackground takes the member ID and the amount due as parameters and makes five requests in a
 * fixed order. parseJson unwraps each reply into fields of this task or into the static
 * AddressObj, DecFullMail and ProductObj. onPostExecute then fills the views, adds postage unless
 * the amount reaches the free-shipping threshold, and enables the commit button only when an
 * address exists. An exception thrown by a request skips every request after it.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinex.dao.AddressObj;
import com.jalrinex.dao.DecFullMail;
import com.jalrinex.dao.ProductObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.fenbevik.jalrinex.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SetOrder_AsyncTask extends AsyncTask<String, Void, String> {

	private Context context = null;
	String getAddressjson;
	String getYuEjson;
	String getCouponsjson;
	String getFullMailjson;
	String getPostagejson;
	String ProductMustPay;
	BigDecimal price;
	String YuEValue;
	BigDecimal Decimalyue;
	String MemberID;
	/**
	 * success and Obj hold the envelope of the reply parsed last, and each parseJson call
	 * overwrites them.
	 */
	String Obj;
	private Boolean success;
	private TextView order_address;
	private TextView juan;
	private TextView yuer;
	private TextView youfei;
	private TextView mustpay;
	private Button commitorder;
	private Button isalipay;
	BigDecimal num;
	private Handler handler;
	/**
	 * Number of coupons in the coupon reply. It stays 0 if that reply cannot be parsed.
	 */
	private int quancount = 0;

	public SetOrder_AsyncTask(Context context, TextView order_address,
			TextView yuer, TextView juan, TextView youfei, Button commitorder,
			TextView mustpay, BigDecimal num, Button isalipay) {
		this.context = context;
		this.order_address = order_address;
		this.juan = juan;
		this.yuer = yuer;
		this.youfei = youfei;
		this.mustpay = mustpay;
		this.num = num;
		this.commitorder = commitorder;
		this.isalipay = isalipay;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {

		// param[0] is the member ID and param[1] is the amount due before postage, as a decimal
		// string. The amount is only parsed later, in onPostExecute.
		MemberID = param[0];
		ProductMustPay = param[1];
		try {
			getAddressjson = queryDefaultAddress(MemberID);

			// Each reply is parsed right after its request, so the static holders are up to date
			// before the UI reads them.
			parseJson(getAddressjson, "Address");

			getYuEjson = queryYuE(MemberID);

			parseJson(getYuEjson, "YuE");

			getCouponsjson = queryCoupons(MemberID);

			GetCouponsJson(getCouponsjson);


			getFullMailjson = queryFullMail(MemberID);

			parseJson(getFullMailjson, "FullMailValue");

			getPostagejson = queryPostage(MemberID);

			parseJson(getPostagejson, "PostageValue");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The coupon reply is returned, but onPostExecute only passes it on to super.
		return getCouponsjson;
	}

	@Override
	protected void onPostExecute(String result) {

		// A null Receiver means there is no address. parseJson sets it to null when the address
		// request reports failure.
		if (AddressObj.Receiver != null) {

			order_address.setText("\n"
					+ AddressObj.Province + "  " + AddressObj.City
					+ "  " + AddressObj.Address + "\n"
					+ AddressObj.Mobile + "\n"
					+ AddressObj.Receiver + "\n");
		} else {
			order_address.setText("\n\n 请添加收货地址 \n\n");
		}

		yuer.setText(YuEValue + "元");
		juan.setText(quancount + "张可用");

		// Postage is waived once the amount reaches the threshold. Example with a threshold of 99:
		// an amount of 120 shows free shipping and a total of 120, while an amount of 88 with
		// postage of 10 gives 98. DecFullMail.FullMailValue must already be set, by this task or
		// earlier.
		if (new BigDecimal(ProductMustPay)
				.compareTo(DecFullMail.FullMailValue) >= 0) {
			// Setting the shared postage to zero also changes what later readers of ProductObj
			// see.
			ProductObj.PostageValue = BigDecimal.ZERO;
			youfei.setText("已获满" + DecFullMail.FullMailValue + "包邮");
			price = new BigDecimal(ProductMustPay);
		} else {
			youfei.setText(ProductObj.PostageValue + "元");
			price = new BigDecimal(ProductMustPay)
					.add(ProductObj.PostageValue);
		}
		mustpay.setText(price + "");

		// The Alipay button is made non-clickable whatever the data is.
		isalipay.setClickable(false);


		// Ordering needs a delivery address. Without one, the commit button stays non-clickable
		// and keeps its color.
		if (AddressObj.Receiver != null) {
			commitorder.setBackgroundColor(context.getResources().getColor(
					R.color.red));
			commitorder.setClickable(true);
		} else {
			commitorder.setClickable(false);
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * On a status other than 200, this returns "Error Response: …". That text is not JSON, so the
	 * parse that follows fails and prints the error. Transport errors are printed and return null.
	 */
	public String queryDefaultAddress(String MemberID) throws Exception {
		String result = null;
		String url = JsonUtils.main_url + "/App/GetDefaultAddress?mid="
				+ MemberID;
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				result = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Posts the member ID with type 0 to /App/MyMoney and returns the raw reply. parseJson keeps
	 * the reply's Obj text as the balance.
	 */
	public String queryYuE(String MemberID) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		map.put("mid", MemberID);
		String url = JsonUtils.main_url + "/App/MyMoney";
		return HttpUtil.postRequest(url, map);
	}

	public String queryCoupons(String MemberID) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", MemberID);
		String url = JsonUtils.main_url + "/App/GetCoupons";
		return HttpUtil.postRequest(url, map);
	}

	/**
	 * Fetches the free-shipping threshold with the same status and error handling as
	 * queryDefaultAddress.
	 */
	public String queryFullMail(String MemberID) throws Exception {
		String result = null;
		String url = JsonUtils.main_url + "/App/GetFullMail";
		System.out.println("定义发送请求获取满包邮值url-" + url);
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				result = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches the postage amount the same way. The reply's Obj holds a Value field.
	 */
	public String queryPostage(String MemberID) throws Exception {
		String result = null;
		String url = JsonUtils.main_url + "/App/GetPostage";
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				result = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Counts the entries of the reply's Obj array. On a parse error, quancount keeps its previous
	 * value.
	 */
	public void GetCouponsJson(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONArray jsonArray = jsonObject.getJSONArray("Obj");
			quancount = jsonArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each reply must be an object with IsSuccess and Obj, and getValue picks how it is handled.
	 * Only the address branch checks IsSuccess, and it clears Receiver on failure. YuE keeps Obj
	 * as text, and any other name goes to parseValueObj. Any exception, including a malformed
	 * number further down, is printed and leaves earlier values in place.
	 */
	public void parseJson(String jsonData, String getValue) {
		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);

			JSONObject person = (JSONObject) jsonParser.nextValue();
			success = person.getBoolean("IsSuccess");
			Obj = person.getString("Obj");

			if (getValue.equals("Address")) {

				if (success) {
					parseAddressObj(Obj);
				} else {
					AddressObj.Receiver = null;
				}
			} else if (getValue.equals("YuE")) {
				YuEValue = Obj;
			} else {
				parseValueObj(Obj, getValue);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Copies the address fields into the static AddressObj. Receiver is assigned last, so a
	 * missing earlier key leaves it at its previous value.
	 */
	public void parseAddressObj(String ObjData) {
		try {
			JSONTokener jsonParser = new JSONTokener(ObjData);

			JSONObject personObj = (JSONObject) jsonParser.nextValue();

			AddressObj.AddressID = personObj.getInt("ID");
			AddressObj.Mobile = personObj.getString("Mobile");
			AddressObj.Province = personObj.getString("Province");
			AddressObj.City = personObj.getString("City");
			AddressObj.Address = personObj.getString("Address");
			AddressObj.Receiver = personObj.getString("Receiver");

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Obj must be an object with a Value field holding a decimal string. The Value argument
	 * selects whether that number becomes the postage or the free-shipping threshold, and other
	 * names are ignored. A non-numeric string throws NumberFormatException, which parseJson
	 * catches.
	 */
	public void parseValueObj(String ObjData, String Value) {
		System.out.println("地址后解析ObjData=" + ObjData);
		try {
			JSONTokener jsonParser = new JSONTokener(ObjData);

			JSONObject personObj = (JSONObject) jsonParser.nextValue();

			if (Value.equals("PostageValue")) {

				// The postage accepts decimal strings, like the threshold below.
				ProductObj.PostageValue = new BigDecimal(personObj
						.getString("Value"));
			} else if (Value.equals("FullMailValue")) {
				DecFullMail.FullMailValue = new BigDecimal(personObj
						.getString("Value"));
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

}
