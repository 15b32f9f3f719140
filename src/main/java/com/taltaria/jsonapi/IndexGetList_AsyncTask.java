/*
 * Fetches the product list for one category and fills ProductObj's shared static girl_ lists, one
 * index per product. doInBackground clears the lists, downloads and parses, all on the worker
 * thread. onPostExecute is empty, so nothing here binds the lists to a view or uses the returned
 * text.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.os.AsyncTask;

import com.jalrinex.dao.ProductObj;
import com.taldavel.util.JsonUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexGetList_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private String getCategoryjson, Obj, cid;
	String name = "";

	public IndexGetList_AsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// execute must be given the category ID as its first argument; it is read outside the try.
		cid = params[0];
		// ID is added first for each product, so an empty ID list means the other lists are empty
		// as well.
		if (ProductObj.girl_ProductID.size() > 0) {
			ProductObj.girl_ProductID.clear();

			ProductObj.girl_arrimageurl.clear();

			ProductObj.girl_ArrTitle.clear();

			ProductObj.girl_SubTitle.clear();

			ProductObj.girl_arrprice.clear();

			ProductObj.girl_arrsourceprice.clear();

			ProductObj.girl_Content.clear();

			ProductObj.girl_BuyCount.clear();

			ProductObj.girl_hh_CommentCount.clear();
		}
		try {
			// On a failed request getCategoryjson is null, parsing fails and the lists stay empty.
			getCategoryjson = queryIndexCategory(cid);
			parseJson(getCategoryjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getCategoryjson;
	}

	@Override
	protected void onPostExecute(String result) {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public String queryIndexCategory(String id) throws Exception {
		String json = null;
		// Example: id "12" gives main_url + "/app/IndexProductList2?category=12"; the ID is not
		// URL-encoded.
		String url = JsonUtils.main_url + "/app/IndexProductList2?category="
				+ id;
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// This text is not JSON, so parseJson rejects it and no products are added.
				json = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void parseJson(String jsonData) {
		try {
			JSONObject jsonObjs = new JSONObject(jsonData);
			JSONArray jsonObjs_Category = jsonObjs.getJSONArray("Obj");
			for (int k = 0; k < jsonObjs_Category.length(); k++) {
				// A non-object entry throws ClassCastException, which doInBackground catches
				// rather than this method.
				JSONObject person = (JSONObject) jsonObjs_Category.opt(k);
				ProductObj.girl_ProductID.add(person.getString("ID"));

				ProductObj.girl_arrimageurl.add(JsonUtils.main_url
						+ "/uploads/product/" + person.getString("ImageUrl"));

				ProductObj.girl_ArrTitle.add(person.getString("Title"));

				ProductObj.girl_SubTitle.add(person.getString("SubTitle"));

				ProductObj.girl_arrprice.add(person.getString("Price"));

				// Unlike the points list, source price and comment count come from the reply, so a
				// product lacking either one ends parsing there.
				ProductObj.girl_arrsourceprice.add(person
						.getString("SourcePrice"));

				ProductObj.girl_Content.add(person.getString("Content"));

				ProductObj.girl_BuyCount.add(person.getString("BuyCount"));

				ProductObj.girl_hh_CommentCount.add(person
						.getString("hh_CommentCount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
