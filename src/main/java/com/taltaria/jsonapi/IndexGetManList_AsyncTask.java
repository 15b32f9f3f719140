/*
 * Fetches the product list for one category into ProductObj's shared static man_ lists, one index
 * per product. It takes the same steps as IndexGetList_AsyncTask and calls the same endpoint; only
 * the target lists differ. Clearing, download and parsing all run in doInBackground, and
 * onPostExecute does nothing with the result.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.os.AsyncTask;

import com.jalrinex.dao.MainAdapter;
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

public class IndexGetManList_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private String getCategoryjson, Obj, cid;

	String name = "";
	private MainAdapter adapter;

	public IndexGetManList_AsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// Read before the try, so execute without arguments throws.
		cid = params[0];

		// man_ProductID is filled first for each product, so checking it alone decides whether any
		// of the lists holds data.
		if (ProductObj.man_ProductID.size() > 0) {
			ProductObj.man_ProductID.clear();

			ProductObj.man_arrimageurl.clear();

			ProductObj.man_ArrTitle.clear();

			ProductObj.man_SubTitle.clear();

			ProductObj.man_arrprice.clear();

			ProductObj.man_arrsourceprice.clear();

			ProductObj.man_Content.clear();

			ProductObj.man_BuyCount.clear();

			ProductObj.man_hh_CommentCount.clear();
		}
		try {
			// Always passes page 1.
			getCategoryjson = queryIndexCategory(cid, 1);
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

	/**
	 * The URL carries only the category ID and Page does not appear in it, so every page value
	 * gives the same request; for example, id "7" gives main_url +
	 * "/app/IndexProductList2?category=7".
	 */
	public String queryIndexCategory(String id, int Page) throws Exception {
		String json = null;

		String url = JsonUtils.main_url + "/app/IndexProductList2?category="
				+ id;
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// This text fails to parse, so the lists stay empty.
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
				// A non-object entry throws ClassCastException, which reaches doInBackground's
				// catch.
				JSONObject person = (JSONObject) jsonObjs_Category.opt(k);
				ProductObj.man_ProductID.add(person.getString("ID"));

				ProductObj.man_arrimageurl.add(JsonUtils.main_url
						+ "/uploads/product/" + person.getString("ImageUrl"));

				ProductObj.man_ArrTitle.add(person.getString("Title"));

				ProductObj.man_SubTitle.add(person.getString("SubTitle"));

				ProductObj.man_arrprice.add(person.getString("Price"));

				ProductObj.man_arrsourceprice.add(person
						.getString("SourcePrice"));

				ProductObj.man_Content.add(person.getString("Content"));

				ProductObj.man_BuyCount.add(person.getString("BuyCount"));

				// If this or any earlier field of an item is missing, parsing stops mid-item, and
				// the lists before that field in this order hold one extra entry.
				ProductObj.man_hh_CommentCount.add(person
						.getString("hh_CommentCount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
