/*
 * Downloads page 1 of an article list for the type given as the first execute argument and shows
 * the titles and images in a grid. doInBackground fetches and parses on the worker thread, filling
 * parallel lists in which index k holds article k's fields. onPostExecute hides the progress bar,
 * binds titles and image URLs to a BBSAdapter and attaches a click listener. A click reads the
 * same index from the other lists and opens BBSDec.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.jalrinex.dao.BBSAdapter;
import com.taldavel.util.JsonUtils;
import com.taldavel.util.MyGridView;
import com.fenbevik.market.BBSDec;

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

public class GetBBS_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private BBSAdapter adapter;
	private String getCategoryjson, Obj, type;
	private ProgressBar progressBar;
	/**
	 * Each loop pass adds to all eight lists in field order; if a field is missing, parsing stops
	 * there and the lists earlier in that order hold one more entry than the later ones.
	 */
	private ArrayList<String> CategoryID = new ArrayList<String>();
	private ArrayList<String> ImageUrl = new ArrayList<String>();
	private ArrayList<String> ArrTitle = new ArrayList<String>();
	private ArrayList<String> Source = new ArrayList<String>();
	private ArrayList<String> IsNew = new ArrayList<String>();
	private ArrayList<String> PostTime = new ArrayList<String>();
	private ArrayList<String> Content = new ArrayList<String>();
	private ArrayList<String> Author = new ArrayList<String>();
	GridView bbs_gridview;

	public GetBBS_AsyncTask(Context context, ProgressBar progressBar,
			GridView bbs_gridview) {
		this.context = context;
		this.progressBar = progressBar;
		this.bbs_gridview = bbs_gridview;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is read before the try, so execute needs at least one argument.
		type = params[0];
		try {
			getCategoryjson = queryIndexCategory(type, 1);
			parseJson(getCategoryjson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null if the request threw; in that case parsing fails and the lists stay empty.
		return getCategoryjson;
	}

	@Override
	protected void onPostExecute(String result) {
		progressBar.setVisibility(View.GONE);
		// 信息列表
		adapter = new BBSAdapter(context, ArrTitle, ImageUrl);
		bbs_gridview.setAdapter(adapter);
		bbs_gridview.setOnItemClickListener(new ItemClickListener());
		MyGridView.setGridViewHeightBasedOnChildren(bbs_gridview);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public String queryIndexCategory(String type, int Page) throws Exception {
		String json = null;
		// Example: type "3" gives main_url + "/app/getArticleList?id=&type=3&page=1"; type is not
		// URL-encoded.
		String url = JsonUtils.main_url
				+ "/app/getArticleList?id=&type="
				+ type + "&page=" + Page;
		System.out.println("健康资讯信息url=" + url);
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// This text is not JSON, so parseJson fails on it and the grid stays empty.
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
				// A non-object entry makes the cast throw ClassCastException, which parseJson does
				// not catch; doInBackground does.
				JSONObject person = (JSONObject) jsonObjs_Category.opt(k);
				CategoryID.add(person.getString("CategoryID"));
				// The reply's ImageUrl value is appended to the server's /uploads/Magazine/ path.
				ImageUrl.add(JsonUtils.main_url + "/uploads/Magazine/"
						+ person.getString("ImageUrl"));
				ArrTitle.add(person.getString("Title"));
				Source.add(person.getString("Source"));
				IsNew.add(person.getString("IsNew"));
				Author.add(person.getString("Author"));
				Content.add(person.getString("Content"));
				PostTime.add(person.getString("PostTime"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the clicked position as an index into the parallel lists and passes title, author, post
	 * time and content to BBSDec.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle data = new Bundle();
			data.putString("ArrTitle", ArrTitle.get(position));
			data.putString("Author", Author.get(position));
			data.putString("PostTime", PostTime.get(position));
			data.putString("Content", Content.get(position));
			Intent intent = new Intent(context, BBSDec.class);
			intent.putExtras(data);
			context.startActivity(intent);
		}
	}

}
