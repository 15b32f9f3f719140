/*
 * Loads one page of a product listing for a category in the background and shows it in a GridView.
 * execute takes eight strings in a fixed order, and doInBackground builds a GET URL from them.
 * parseJson3 appends each returned product to a set of public static parallel lists, so pages
 * accumulate across task instances until a first-page request clears them. onPostExecute then
 * rebuilds the grid adapter from the whole lists and hides the progress bar. An AsyncTask can be
 * executed only once, so each page needs a new instance.
 */
package com.taltaria.jsonapi;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrinex.dao.MainAdapter;
import com.taldavel.util.JsonUtils;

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

/**
 * <p>Title: 异步访问 根据分类ID获取商品列表</p>
 */
public class ListPro_AsyncTask extends AsyncTask<String, Void, String>{

	/**当前应用的上下文*/
	private Context context = null;
	private ProgressBar progressBar;// 异步处理进度条
	private GridView gridview = null;
	/**
	 * Set only in doInBackground and read in onPostExecute; it stays false when the request throws
	 * before parsing, so the "no more data" toast shows.
	 */
	private Boolean isNewAdapter = false;
	String Type;
	String SortID,Page;
	private String tid,pid,sid,p1,p2;
	
	/**
	 * All nine lists are static and index-aligned: entry i of each belongs to the i-th product
	 * received since the last clear, and every instance of this task shares them.
	 */
	public static ArrayList<String> ProductID  = new ArrayList<String>();
    public static ArrayList<String> arrimageurl = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> ArrTitle = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> SubTitle = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> arrsourceprice = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> arrprice = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> Content = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> BuyCount = new ArrayList<String>();//以这样的方式创建动态的数组
    public static ArrayList<String> hh_CommentCount = new ArrayList<String>();//以这样的方式创建动态的数组
    
    private MainAdapter adapter;
    
	
	/**
	 * 初始化 Progress 进度条控制
	 */
	public ListPro_AsyncTask(Context context, ProgressBar progressBar,GridView gridview){
		super();
		this.context = context;
		this.progressBar = progressBar;
		this.gridview = gridview;
		 
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	@Override
	protected String doInBackground(String... params) {
		
		// params must hold at least eight values in this order: page, sort ID, type, pid, tid,
		// sid, p1, p2; fewer values throw here, outside the try.
		Page = params[0];
		SortID = params[1];
		Type = params[2];
		pid = params[3];
		tid = params[4];
		sid = params[5];
		p1 = params[6];
		p2 = params[7];
		
		// A first-page request starts a new listing, so products from earlier pages are dropped;
		// later pages append to what is already there.
		if( ProductID.size() > 0 && Page.equals("1")){
          clearArr();
		}
		
		String getlistjson = "";
		try {
			getlistjson = query(Page,SortID,Type,pid,tid,sid,p1,p2);
			// A body ending in null} is taken as no more items: nothing is parsed and the grid
			// keeps what it shows. If query returned null, endsWith throws and the catch below
			// leaves isNewAdapter false.
			if(!getlistjson.endsWith("null}") ){
				parseJson3(getlistjson);
				isNewAdapter = true;
			}else{
				Page = "1";
				isNewAdapter = false;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getlistjson;
	}
	
	/**
	 * 清除所有ArrayList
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

	@Override
	protected void onPostExecute(String result) {
		// The adapter is rebuilt over the full static lists, so after page 3 the grid shows pages
		// 1 to 3 together.
		if(isNewAdapter){//如果数据连接成功，则新加载数据
			getmore();//加载新的
			if(!Page.equals("1")){//第一页加载的时候不弹出提示
       	    Toast.makeText(context, "加载完毕", Toast.LENGTH_SHORT).show();
			}
		}else{
		Toast.makeText(context, "已经无数据可以加载~", Toast.LENGTH_SHORT).show();	
		}
		progressBar.setVisibility(View.GONE);
		
		super.onPostExecute(result);
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
	public String query(String Page,String SortID,String Type,String pid,String tid,String sid,String p1,String p2) throws Exception{
		
		String json = null;
		// Values are concatenated without encoding; for page 2 and id 5 the query starts
		// page=2&id=5, then pid, sid, tid, p1, p2 and type in that order.
		String url = JsonUtils.main_url + "/app/ListProMore?page="+Page+"&id="+SortID+"&pid="+pid+"&sid="+sid+"&tid="+tid+"&p1="+p1+"&p2="+p2+"&type="+Type;
        System.out.println("请求的url="+url);
		HttpGet httpRequest = new HttpGet(url); 
		try { 
		   //DefaultHttpClient实例化
		   HttpClient httpClient = new DefaultHttpClient(); 
		    //获得HttpResponse对象
		   HttpResponse httpResponse = httpClient.execute(httpRequest); 
		   //判断请求是否成功
		   if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
		    //获得输入流
			  json = EntityUtils.toString(httpResponse.getEntity()); 
		   }else{ 
		        // A non-200 reply returns this text rather than throwing; it does not end in
		        // null}, so doInBackground passes it to parseJson3, whose JSONException is caught
		        // there.
		        json = "Error Response: "+httpResponse.getStatusLine().toString();
		   } 
		} catch (ClientProtocolException e) { 
		   e.printStackTrace(); 
		} catch (IOException e) { 
		   e.printStackTrace(); 
		} catch (Exception e) { 
		   e.printStackTrace(); 
		} 
		// Stays null when the request itself threw.
		return json;
	}
	

	
	public void parseJson3(String jsonData3) {

        try {
            JSONArray jsonArray = new JSONObject(jsonData3)
                    .getJSONArray("Obj");

            // Each element adds one value to every list in the same order, keeping the lists
            // aligned; a missing key throws JSONException, caught below, which ends the loop.
            for(int i=0;i<jsonArray.length();i++)
            {
            	 JSONObject person = (JSONObject) jsonArray.opt(i);
            	 
            	 ProductID.add(person.getString("ID"));
            	 
            	 // Only a file name is expected; for example ImageUrl "a.jpg" becomes main_url +
            	 // "/uploads/product/a.jpg".
            	 arrimageurl.add(JsonUtils.main_url+"/uploads/product/"+person.getString("ImageUrl"));
                 
                 ArrTitle.add(person.getString("Title"));
                 
                 SubTitle.add(person.getString("SubTitle"));

                 arrprice.add(person.getString("Price"));

                 arrsourceprice.add(person.getString("SourcePrice"));

                 Content.add(person.getString("Content"));

                 BuyCount.add(person.getString("BuyCount"));

                 hh_CommentCount.add(person.getString("hh_CommentCount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
}
	
	  /**
	   * 重新获取ListView数据
	   */
	private void getmore() {
		
		 // ProductID, SubTitle and Content are filled but not passed to the adapter; they are
		 // reachable only through the static fields.
		 adapter = new MainAdapter(context,ArrTitle,arrimageurl,arrprice,arrsourceprice,BuyCount,hh_CommentCount);
		 gridview.setAdapter(adapter);
	
	}
	

}
