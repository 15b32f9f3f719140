/*
 * Sends a purchase request on its own thread and uses the reply to open the DingDan order screen
 * for the new cart entry. run posts the product ID, spec ID, quantity and member ID to /App/BuyIt.
 * parseJson then reads the cart ID from the reply and starts DingDan with the product details and
 * the total. The context must be an Activity, because it is finished afterwards.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrinex.dao.ProductObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.pay.DingDan;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SetOrderThread extends Thread {

	private Context context = null;
	String ProductID;
	String psId;
	BigDecimal price;
	int ProductNum;
	String MemberID;
	int CartID;
	String message;

	public SetOrderThread(Context context, String ProductID, String psId,
			BigDecimal price, int ProductNum, String MemberID) {
		this.context = context;
		this.ProductID = ProductID;
		this.psId = psId;
		this.price = price;
		this.ProductNum = ProductNum;
		this.MemberID = MemberID;
	}

	@Override
	public void run() {
		String jsonData = null;
		try {
			
			// The quantity is sent as its decimal string. Any exception that reaches the catch
			// below is printed, and the thread ends without opening a screen.
			jsonData = query(ProductID, psId,
					ProductNum + "", MemberID);
			parseJson(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String query(String ProductID, String psId, String ProductNum,
			String MemberID) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", ProductID);
		map.put("num", ProductNum);
		map.put("mid", MemberID);
		map.put("psId", psId);
		String url = JsonUtils.main_url + "/App/BuyIt";
		System.out.println("请求参数----" + map + "\n地址-->" + url);
		return HttpUtil.postRequest(url, map);


	}

	public void parseJson(String jsonData) {

		System.out.println("jsonData----" + jsonData);

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);

			JSONObject person = (JSONObject) jsonParser.nextValue();
			// Obj is read as text and parsed again, which works whether it holds a nested object
			// or a string of JSON. Its ID becomes the cart ID.
			String temp = person.getString("Obj");
			JSONTokener tempjson = new JSONTokener(temp);

			JSONObject personObj = (JSONObject) tempjson.nextValue();
			CartID = personObj.getInt("ID");

			Bundle data = new Bundle();
			data.putInt("ProductNum", ProductNum);
			data.putString("CartID", CartID + "");
			data.putString("ProductID", ProductID);
			// The image URL and title come from the static ProductObj, so they must have been
			// filled before this runs.
			data.putString("Productimageurl", ProductObj.Productimageurl);
			data.putString("Producttitle", ProductObj.Producttitle);
			System.out.println("购物车返回CartID=" + CartID + "             ProductNum="
					+ ProductNum);
			// The total is the unit price times the quantity and keeps the price's scale, e.g.
			// 12.50 × 3 = 37.50.
			BigDecimal big = price.multiply(new BigDecimal(ProductNum));
			data.putString("ProductMustPay", big + "");
			Intent intent = new Intent(context, DingDan.class);
			intent.putExtras(data);
			// The new screen is started before the current Activity is finished.
			context.startActivity(intent);
			((Activity) context).finish();
		} catch (JSONException ex) {
		}

	}
}
