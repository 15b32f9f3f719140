package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalrinex.dao.ComAdapter;
import com.taldavel.util.JsonUtils;
import com.fenbevik.jalrinex.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品所有评价
public class ProductAllCom_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private ProgressBar progressBar;//进度条
	private ListView comlist;//评论列表
	private String ProductID;//商品ID
	String Page;//页
	String type;//评论类型
	private String getComJson;//评论json字符数据
	//数组保存数据memberid
	private ArrayList<String> ArrMemberID = new ArrayList<String>();
	//数组保存数据Score
	private ArrayList<String> ArrScore = new ArrayList<String>();
	//数组保存数据Contents
	private ArrayList<String> ArrContents = new ArrayList<String>();

	public ProductAllCom_AsyncTask(Context context, ProgressBar progressBar) {
		super();
		this.context = context;
		this.progressBar = progressBar;
	}

	// 获取网络数据处理
	protected String doInBackground(String... arg0) {
		ProductID = (String) arg0[0];
		Page = (String) arg0[1];
		type = (String) arg0[2];
		try {
			getComJson = queryCom(ProductID, Page, type);
			System.out.println("所有评论getComJson=" + getComJson);
			parseComJson(getComJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getComJson;
	}

	// 页面更新
	protected void onPostExecute(String result) {
		comlist = (ListView) ((Activity) context).findViewById(R.id.myFavlist);
		comlist.setAdapter(new ComAdapter(context, ArrMemberID, ArrScore, ArrContents));
		progressBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	public String queryCom(String proid, String page, String type) throws Exception {
		String json = null;
		//商品评价json格式
		String url = JsonUtils.main_url + "/App/ProCom?id=" + proid + "&page=" + page;
		System.out.println("请求地址-->" + url);
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				json = EntityUtils.toString(httpResponse.getEntity());
			} else {
				json = "Error Response: " + httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void parseComJson(String jsonData3) {
		try {
			// 开始Json解析
			JSONObject jsonObj2 = new JSONObject(jsonData3);
			JSONArray jsonArray = jsonObj2.getJSONArray("Obj");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject person = (JSONObject) jsonArray.opt(i);
				// 获取每个评论人员
				ArrMemberID.add(person.getString("hh_MemberID"));
				ArrScore.add(person.getString("Score"));
				ArrContents.add(person.getString("Contents"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
