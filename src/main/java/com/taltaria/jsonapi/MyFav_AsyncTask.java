/*
 * Loads the member's favorites from the server on a background thread and shows them in a list.
 * Each element of the response carries a nested hh_Product object, parsed by json4 into static
 * parallel lists that share one index. onPostExecute binds image, title, price and source price to
 * a FavoriteAdapter. Because the lists are static, every instance shares them, and a run clears
 * them first when they hold data. Tapping a row's image or status view opens ProductDec with that
 * row's ProductID.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.FavoriteAdapter;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.ProductDec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyFav_AsyncTask extends AsyncTask<String, Void, String> {

	/**
	 * Static and shared by all instances; index i in every list is the same favorite.
	 */
	private static ArrayList<String> ProductID = new ArrayList<String>();
	private static ArrayList<String> arrimageurl = new ArrayList<String>();
	private static ArrayList<String> ArrTitle = new ArrayList<String>();
	private static ArrayList<String> SubTitle = new ArrayList<String>();
	private static ArrayList<String> arrsourceprice = new ArrayList<String>();
	private static ArrayList<String> arrprice = new ArrayList<String>();
	private static ArrayList<String> Content = new ArrayList<String>();
	private static ArrayList<String> BuyCount = new ArrayList<String>();
	private static ArrayList<String> hh_CommentCount = new ArrayList<String>();
	String MemberID;
	String Page;
	String Size;
	private Boolean maxdata;
	private Handler handler;
	private long ExitTime = 0;
	private Context context = null;
	private int pageid = 2;
	ProgressBar progressBar;

	AdapterView.OnItemClickListener OnItemClickListener;

	private FavoriteAdapter adapter;
	private ListView myFavlist;

	public MyFav_AsyncTask(Context context, ProgressBar progressBar2) {
		this.context = context;
		this.progressBar = progressBar2;
	}

	protected void onPreExecute() {
		// 处理线程启动前任务。这个方法是在主线程(UI线程)中执行的。
		super.onPreExecute();
	}

	/**
	 * params[0] is the member ID; the lists are cleared first so a second run does not append to
	 * the rows of an earlier one.
	 */
	protected String doInBackground(String... params) {
		// 处理后台线程的任务。这个方法是在后台线程中执行的。

		this.MemberID = params[0];

		if (ProductID.size() > 0) {
			clearArr();

		}
		myFavlist = (ListView) ((Activity) context).findViewById(R.id.myFavlist);

		String getlistjson = "";
		try {
			getlistjson = query(MemberID);

			parseJson3(getlistjson);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return getlistjson;
	}

	@Override
	protected void onPostExecute(String result) {

		showList();
		progressBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// 可以通过PublishProgress()来执行

		super.onProgressUpdate(values);
	}

	/**
	 * Posts the member ID as form field "mid" to main_url + "/App/MyFav" and returns the response
	 * body.
	 */
	public String query(String MemberID) throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", MemberID);

		String url = JsonUtils.main_url + "/App/MyFav";

		return HttpUtil.postRequest(url, map);
	}

	/**
	 * 解析收藏列表Json
	 * 
	 * @param jsonData3
	 */
	public void parseJson3(String jsonData3) {
		JSONObject jsonObject2;
		try {
			jsonObject2 = new JSONObject(jsonData3);

			// Each favorite adds one entry to every list; ProductID takes the inner "ID" in json4.
			JSONArray jsonArray = jsonObject2.getJSONArray("Obj");
			for (int pos = 0; pos < jsonArray.length(); pos++) {
				JSONObject jsonObject4 = (JSONObject) jsonArray.opt(pos);
				json4(jsonObject4.getString("hh_Product"));

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Clears all nine lists together so their indices stay aligned.
	 */
	private void clearArr() {
		ProductID.clear();
		arrimageurl.clear();
		ArrTitle.clear();
		SubTitle.clear();
		arrprice.clear();
		arrsourceprice.clear();
		Content.clear();
		BuyCount.clear();
		hh_CommentCount.clear();

	}

	// hh_Product 的json
	private void json4(String jsonData3) {
		System.out.println("json4MemberID====---" + MemberID + "  返回MyFav= " + jsonData3);

		try {
			JSONTokener jsonParser = new JSONTokener(jsonData3);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			ProductID.add(person.getString("ID"));
			// Image names are turned into full URLs under main_url + "/uploads/product/".
			arrimageurl.add(JsonUtils.main_url + "/uploads/product/" + person.getString("ImageUrl"));
			ArrTitle.add(person.getString("Title"));
			SubTitle.add(person.getString("SubTitle"));
			arrprice.add(person.getString("Price"));
			arrsourceprice.add(person.getString("SourcePrice"));
			Content.add(person.getString("Content"));
			BuyCount.add(person.getString("BuyCount"));
			hh_CommentCount.add(person.getString("hh_CommentCount"));

		} catch (JSONException ex) {
		}

	}

	/**
	 * Only the image, title, price and source-price lists reach the adapter; the other parsed
	 * lists are not shown here.
	 */
	private void showList() {

		//绑定XML中的ListView，作为Item的容器,  
		adapter = new FavoriteAdapter(context, arrimageurl, ArrTitle, arrprice, arrsourceprice, new ItemClickListener()); //创建并实例适配器
		myFavlist.setAdapter(adapter);

	}

	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The view's tag holds the row index used to pick the ProductID.
			if (R.id.OrderImage == v.getId()) {

				String tags = v.getTag().toString();
				Integer id = Integer.valueOf(tags);
				System.out.println("Tag =" + id + "   ProductID=" + ProductID);
				Bundle bundle = new Bundle();
				bundle.putString("ProductID", ProductID.get(id));
				Intent mainintent = new Intent(context, ProductDec.class);
				mainintent.putExtras(bundle);
				context.startActivity(mainintent);
			}
			// Same action as the image tap: opens the product detail for that row.
			if (R.id.hh_Status == v.getId()) {

				String tags = v.getTag().toString();
				Integer id = Integer.valueOf(tags);
				{
					System.out.println("R.id.hh_StatusgetTag == " + id);
					Bundle bundle = new Bundle();
					bundle.putString("ProductID", ProductID.get(id));
					Intent mainintent = new Intent(context, ProductDec.class);
					mainintent.putExtras(bundle);
					context.startActivity(mainintent);
				}
			}
		}
	}
}
