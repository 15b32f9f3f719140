/*
 * Downloads page 1 of the points-shop product list and shows it in a grid backed by ProductObj's
 * shared static jifen_ lists. doInBackground only fetches the text. onPostExecute clears the
 * lists, parses into them and builds a MainAdapter over them, all on the UI thread. Each item
 * occupies the same index across the lists, and the click listener uses that index to open
 * JiFenDec. The execute arguments are ignored.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrinex.dao.MainAdapter;
import com.jalrinex.dao.ProductObj;
import com.taldavel.util.JsonUtils;
import com.fenbevik.market.JiFenDec;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJifenAsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private MainAdapter adapter;
	private String getCategoryjson, Obj, type;
	private ArrayList<String> ID = new ArrayList<String>();
	private ArrayList<String> ImageUrl = new ArrayList<String>();
	private ArrayList<String> ArrTitle = new ArrayList<String>();
	private ArrayList<String> SubTitle = new ArrayList<String>();
	private ArrayList<String> Price = new ArrayList<String>();
	private ArrayList<String> Content = new ArrayList<String>();
	private ArrayList<String> BuyCount = new ArrayList<String>();
	GridView bbs_gridview;

	public GetJifenAsyncTask(Context context, GridView bbs_gridview) {
		this.context = context;
		this.bbs_gridview = bbs_gridview;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// Always requests page 1; the result is null if the request threw.
			getCategoryjson = queryIndexCategory(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getCategoryjson;
	}

	@Override
	protected void onPostExecute(String result) {
		// The lists may be bound to a grid on screen, so they are cleared and refilled here on the
		// UI thread.
		try {
			// jifen_ProductID gets the first add for each item, so when it is empty the other
			// lists are empty too, and this one check covers all nine.
			if (ProductObj.jifen_ProductID.size() > 0) {
				ProductObj.jifen_ProductID.clear();

				ProductObj.jifen_arrimageurl.clear();

				ProductObj.jifen_ArrTitle.clear();

				ProductObj.jifen_SubTitle.clear();

				ProductObj.jifen_arrprice.clear();

				ProductObj.jifen_arrsourceprice.clear();

				ProductObj.jifen_Content.clear();

				ProductObj.jifen_BuyCount.clear();

				ProductObj.jifen_hh_CommentCount.clear();
			}
			// A null or error-text result fails to parse; the adapter below is still built and
			// bound, then showing empty or partly filled lists.
			parseJson(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new MainAdapter(context, ProductObj.jifen_ArrTitle,
				ProductObj.jifen_arrimageurl, ProductObj.jifen_arrprice,
				ProductObj.jifen_arrsourceprice, ProductObj.jifen_BuyCount,
				ProductObj.jifen_hh_CommentCount);
		bbs_gridview.setAdapter(adapter);
		bbs_gridview.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public String queryIndexCategory(int Page) throws Exception {
		String json = null;
		// Example: Page 1 gives main_url + "/app/GetJifenProductList?page=1".
		String url = JsonUtils.main_url + "/app/GetJifenProductList?page="
				+ Page;
		System.out.println("积分商城信息url=" + url);
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// This text is not JSON, so parsing in onPostExecute fails and no items are added.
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
			// Non-JSON text is caught here. Other failures reach onPostExecute's catch, leaving
			// the lists only as full as parsing got.
			JSONObject jsonObjs = new JSONObject(jsonData);
			JSONArray jsonObjs_Category = jsonObjs.getJSONArray("Obj");
			for (int k = 0; k < jsonObjs_Category.length(); k++) {
				// A non-object entry throws ClassCastException, which escapes this catch and
				// reaches onPostExecute's.
				JSONObject person = (JSONObject) jsonObjs_Category.opt(k);
				ProductObj.jifen_ProductID.add(person.getString("ID"));
				ProductObj.jifen_arrimageurl.add(JsonUtils.main_url
						+ "/uploads/product/" + person.getString("ImageUrl"));
				ProductObj.jifen_ArrTitle.add(person.getString("Title"));
				ProductObj.jifen_SubTitle.add(person.getString("SubTitle"));
				ProductObj.jifen_arrprice.add(person.getString("Price"));
				// Source price and, below, comment count are not read from the reply; the empty
				// strings keep these lists the same length as the others passed to MainAdapter.
				ProductObj.jifen_arrsourceprice.add("");
				ProductObj.jifen_Content.add(person.getString("Content"));
				ProductObj.jifen_BuyCount.add(person.getString("BuyCount"));
				ProductObj.jifen_hh_CommentCount.add("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the shared lists at click time, so a position refers to whatever the latest load put
	 * at that index.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle data = new Bundle();
			// Sends the image URL, title, content and buy count to JiFenDec; ID, subtitle and
			// price are not passed.
			data.putString("imageurl", ProductObj.jifen_arrimageurl
					.get(position));
			data.putString("Title", ProductObj.jifen_ArrTitle.get(position));

			data.putString("jifen_Content", ProductObj.jifen_Content
					.get(position));
			data.putString("jifen_BuyCount", ProductObj.jifen_BuyCount
					.get(position));
			System.out.println("积分商城的imageurl-"
					+ ProductObj.jifen_arrimageurl.get(position));
			Intent intent = new Intent(context, JiFenDec.class);
			intent.putExtras(data);
			context.startActivity(intent);
		}
	}

}
