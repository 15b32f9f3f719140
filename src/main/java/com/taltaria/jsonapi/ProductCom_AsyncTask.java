/*
 * Loads one page of reviews for a product in the background and shows the review count and the
 * first review on the calling Activity. doInBackground takes the product ID, page and type, finds
 * the target views, and fetches the reviews by HTTP GET through queryCom. parseComJson then fills
 * three parallel lists: member, score and content. onPostExecute calls showCom, which touches the
 * views only when at least one review was parsed.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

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

//商品评价解析
public class ProductCom_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private RatingBar rating;//评分星级
	private String ProductID;//商品ID
	String Page;//页
	private TextView com_count,com_sorct,com_name, com_context;//多人评价，评分，最新评论名，最新评论内容
	private WebView Webtext;
	private ImageView netImageView1;
	private String getComJson;//评论json字符数据
	private Button sharebutton,ic_like;
	String type;//评论类型
	//数组保存数据memberid
	ArrayList<String> ArrMemberID = new ArrayList<String>();
	//数组保存数据Score
	ArrayList<String> ArrScore = new ArrayList<String>();
	//数组保存数据Contents
	ArrayList<String> ArrContents = new ArrayList<String>();

	public ProductCom_AsyncTask(Context context) {
		super();
		this.context = context;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 获取网络数据处理
	protected String doInBackground(String... arg0) {
			// At least three arguments are required; fewer throw ArrayIndexOutOfBoundsException
			// before any request is made.
			ProductID = arg0[0];
			Page=arg0[1];
			type=arg0[2];
			// The context passed to the constructor must be an Activity, since these lookups cast
			// it.
			rating = (RatingBar) ((Activity) context).findViewById(R.id.com_sorctBar);
			com_count=(TextView) ((Activity) context).findViewById(R.id.com_count);
			com_sorct= (TextView) ((Activity) context).findViewById(R.id.com_sorct);
			com_name= (TextView) ((Activity) context).findViewById(R.id.com_name);
			com_context= (TextView) ((Activity) context).findViewById(R.id.com_context);
			
			try {
				getComJson=queryCom(ProductID,Page,type);
				//测试是否获得数据
				System.out.println("商品评论getComJson=" + getComJson);
				parseComJson(getComJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return getComJson;//返回最新评论数据
	}

	// 页面更新
	protected void onPostExecute(String result) {
		showCom();
		super.onPostExecute(result);
	}

	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

		/**
		 * The URL carries only the id and page. The method returns the body on HTTP 200 and an
		 * "Error Response: ..." line for any other status. It returns null when the request
		 * throws. The last two cases fail to parse as JSON, so no reviews are added and showCom
		 * leaves the views unchanged.
		 */
		public String queryCom(String proid,String page,String type) throws Exception {
			String json = null;
			//商品评价json格式
			String url = JsonUtils.main_url + "/App/ProCom?id="+proid+"&page="+page;
			System.out.println("请求地址-->" + url);
			//使用get方式获取 json格式数据
			HttpGet httpRequest = new HttpGet(url);
			try	{	
					// HttpClient对象
					HttpClient httpclient = new DefaultHttpClient();
					// 获得HttpResponse对象
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){	
							json = EntityUtils.toString(httpResponse.getEntity());
						}else{
							json = "Error Response: "+ httpResponse.getStatusLine().toString();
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

		/**
		 * Expects an object whose "Obj" array holds hh_MemberID, Score and Contents per review.
		 * The three lists grow together, so index i refers to the same review in each. A missing
		 * key stops the loop but keeps the reviews added before it.
		 */
		public void parseComJson(String jsonData3) {
				try {
					// 开始Json解析
					JSONObject jsonObj2 = new JSONObject(jsonData3);//jsonData3
					JSONArray	jsonArray=jsonObj2.getJSONArray("Obj");
					for (int i = 0; i < jsonArray.length(); i++) 
					{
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
		/**
		 * The count is the number of reviews parsed from this one page, and the name, score and
		 * text shown all come from index 0, the first element of the array.
		 */
		private void showCom() {
				//判断有没有，评论
				if(ArrContents.size()!=0){
					com_count.setText(ArrContents.size()+"人评价");
					com_name.setText(ArrMemberID.get(0)+"  的评价:");
					com_name.setVisibility(View.VISIBLE);
					com_sorct.setVisibility(View.VISIBLE);
					// The score text is doubled before setProgress, so "4" gives progress 8;
					// non-integer text such as "4.5" makes Integer.valueOf throw.
					rating.setProgress(Integer.valueOf(ArrScore.get(0))*2);
					rating.setVisibility(View.VISIBLE);
					//获取最新的评论状态
					com_context.setText(ArrContents.get(0));
				}
		}
}
