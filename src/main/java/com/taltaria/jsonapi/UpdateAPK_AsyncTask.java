/*
 * Runs an update query on a background thread using the installed version as an integer, then
 * finishes the hosting Activity. The constructor reads the version, and doInBackground passes it
 * to query and hands the reply to parseJson. DecJson fills the static ProductObj from a product
 * JSON object.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrinex.dao.ProductObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateAPK_AsyncTask extends AsyncTask<String, Void, String> {

	private Context context = null;
	String isupdatejson;
	int now_ver;
	int Version;
	String APKurl;

	public UpdateAPK_AsyncTask(Context context) {
		this.context = context;
		try {
			// The version name must be a plain integer. A NumberFormatException falls back to 1,
			// while any other exception leaves now_ver at 0.
			now_ver = Integer.valueOf(HttpUtil.getVersionName(context));
		} catch (NumberFormatException e) {
			now_ver = 1;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {

		try {
			isupdatejson = query(now_ver);
			System.out.println("商品详情返回isupdatejson=" + isupdatejson);
			parseJson(isupdatejson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The raw reply is returned and passed to onPostExecute.
		return isupdatejson;
	}

	/**
	 * Casts the context to Activity, so the task must be built with one, and finishes it whatever
	 * the result.
	 */
	@Override
	protected void onPostExecute(String result) {
		((Activity) context).finish();

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public String query(int now_ver) throws Exception {
		return null;
	}

	public void parseJson(String jsonData) {
	}

	private void DecJson(String jsonDec) {
		// A JSONException stops parsing, and fields assigned before it keep their new values.
		try {
			JSONTokener jsonParser = new JSONTokener(jsonDec);

			JSONObject ProductJson = (JSONObject) jsonParser.nextValue();

			// Image paths in the reply are relative and get the server's /uploads/product/ prefix.
			ProductObj.Productimageurl = JsonUtils.main_url + "/uploads/product/"
					+ ProductJson.getString("ImageUrl");
			ProductObj.Producttitle = ProductJson.getString("Title");
			// Only the price is parsed as a BigDecimal. The source price and buy count stay as
			// text.
			ProductObj.Productprice = new BigDecimal(ProductJson
					.getString("Price"));
			ProductObj.sourceprice = ProductJson.getString("SourcePrice");
			ProductObj.buy_count = ProductJson.getString("BuyCount");

			// md_ProductPhotos is read as text and parsed as an array, and each photo URL is
			// appended to ProductObj.urls.
			JSONArray jsonArray = new JSONArray(ProductJson
					.getString("md_ProductPhotos"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject person = (JSONObject) jsonArray.opt(i);
				ProductObj.urls.add(JsonUtils.main_url + "/uploads/product/"
						+ person.getString("ImageUrl"));
			}

			// Spec IDs and names are cleared first and filled in the same loop, so equal indexes
			// describe the same spec.
			ProductObj.SpecID.clear();
			ProductObj.SpecName.clear();

			JSONArray ProductSpec = new JSONArray(ProductJson
					.getString("md_ProductSpec"));
			for (int i = 0; i < ProductSpec.length(); i++) {
				JSONObject person = (JSONObject) ProductSpec.opt(i);
				ProductObj.SpecID.add(person.getString("ID"));
				ProductObj.SpecName.add(person.getString("SpecName"));
			}
		} catch (JSONException ex) {
		}
	}

}
