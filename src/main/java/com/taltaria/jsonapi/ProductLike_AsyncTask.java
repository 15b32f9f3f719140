/*
 * Fetches the list the ProLike endpoint returns for a product and shows it as one horizontal row
 * in the activity's grid. onPreExecute configures the grid on the main thread. doInBackground
 * fetches JSON through queryLike, and parseLikeJson appends each product's fields to parallel
 * lists. onPostExecute sizes the grid to one column per product and attaches a LikeAdapter. Index
 * i in every list describes the same product, which is how a tapped grid position maps back to a
 * product ID for ProductDec; the context must be an Activity because it is cast to one.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrinex.dao.LikeAdapter;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.ProductDec;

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

/**
 * Takes three string parameters: product ID, page and type. Only the product ID goes into the
 * request; the other two are just stored.
 */
public class ProductLike_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private GridView gridview =null;
	private LikeAdapter adapter;
	
	private int pageid = 2;
	String getLikeJson , ProductID , Page , type ;
	/**
	 * Parallel to arrimageurl, ArrTitle and arrprice: the same index refers to the same product,
	 * and ItemClickListener reads it by grid position.
	 */
	private ArrayList<String> LikeProductID = new ArrayList<String>();
	private ArrayList<String> arrimageurl = new ArrayList<String>();
	private ArrayList<String> ArrTitle = new ArrayList<String>();
	private ArrayList<String> SubTitle = new ArrayList<String>();
	private ArrayList<String> arrsourceprice = new ArrayList<String>();
	private ArrayList<String> arrprice = new ArrayList<String>();
	private ArrayList<String> SeoTitle = new ArrayList<String>();
	private ArrayList<String> SeoKey = new ArrayList<String>();
	private ArrayList<String> SeoDesc = new ArrayList<String>();
	private ArrayList<String> Weight = new ArrayList<String>();
	private ArrayList<String> WeightUnit = new ArrayList<String>();
	private ArrayList<String> Content = new ArrayList<String>();
	private ArrayList<String> PublishTime = new ArrayList<String>();
	private ArrayList<String> ExpireTime = new ArrayList<String>();
	private ArrayList<String> hh_ShopCategoryID = new ArrayList<String>();
	private ArrayList<String> StockCount = new ArrayList<String>();
	
	private AdapterView.OnItemClickListener OnItemClickListener;
	

    @SuppressWarnings("unused")
	public ProductLike_AsyncTask(Context cot){
        this.context = cot ;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        // 控件在主线程中设置
        gridview = (GridView)((Activity)context).findViewById(R.id.grid);
        gridview.setHorizontalScrollBarEnabled(false);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setSelector(new ColorDrawable(Color.GRAY));
        gridview.setOnItemClickListener(new ItemClickListener());
    }

	@Override
	protected String doInBackground(String... arg0) {
		// Fewer than three arguments throws ArrayIndexOutOfBoundsException here, before the try
		// below can catch it.
		ProductID = arg0[0];
		Page = arg0[1];
		type = arg0[2];
		
		try {
			// A non-200 reply comes back as an "Error Response: ..." string. parseLikeJson cannot
			// parse it, catches the JSONException, and the lists stay empty.
			getLikeJson = queryLike(ProductID);
			parseLikeJson(getLikeJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getLikeJson;
	}
	@Override
    protected void onPostExecute(String result) {
		// Runs even when nothing was parsed; with empty lists the grid gets zero width and zero
		// columns.
		showList();
        super.onPostExecute(result);
    }

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
    
    public String query(String proid) throws Exception{
    	String json = null;
    	String url = null;
    	// The mid parameter is added only when MemberID is non-empty. For example, product 7 with
    	// MemberID 3 gives .../App/proid?id=7&mid=3.
    	if(LoginActivity.MemberID.equals("")){
    	url = JsonUtils.main_url + "/App/proid?id="+proid;
    	}else {
    	url = JsonUtils.main_url + "/App/proid?id="+proid+"&mid="+LoginActivity.MemberID;	
    	}
		System.out.println("请求地址-->"+url);
		HttpGet httpRequest =new HttpGet(url);
		try
         {
             // A new client is created per request. A status other than 200 is returned as text
             // rather than thrown, and any exception is printed and leaves json null, so callers
             // see either case.
             HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
		 if (httpResponse.getStatusLine().getStatusCode() == 200)
		 {
                 json=EntityUtils.toString(httpResponse.getEntity());
         }else{
                 json="Error Response: "+httpResponse.getStatusLine().toString();
		 }
		 
         }catch (ClientProtocolException e){
         e.printStackTrace();
         } catch (IOException e){
           e.printStackTrace();
         }catch (Exception e){
           e.printStackTrace();
         }
		return json;
    }
    
    public String queryCom(String proid,String page,String type) throws Exception{
    	String json = null;
    	String url = null;
    	// Values are appended without URL encoding, so they must already be URL-safe.
    	url = JsonUtils.main_url + "/App/ProCom?id="+proid+"&page="+page+"&type="+type;
		System.out.println("请求地址-->"+url);
		HttpGet httpRequest =new HttpGet(url);
		try
         {
             HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
		 if (httpResponse.getStatusLine().getStatusCode() == 200)
		 {
                 json=EntityUtils.toString(httpResponse.getEntity());
         }else{
                 json="Error Response: "+httpResponse.getStatusLine().toString();
		 }
		 
         }catch (ClientProtocolException e){
         e.printStackTrace();
         } catch (IOException e){
           e.printStackTrace();
         }catch (Exception e){
           e.printStackTrace();
         }
		return json;
    }
    
    public String queryLike(String proid) throws Exception{
    	String json = null;
    	String url = null;
    	// Only the product ID is sent; this is the request doInBackground uses.
    	url = JsonUtils.main_url + "/App/ProLike?id="+proid;
		System.out.println("请求地址-->"+url);
		HttpGet httpRequest =new HttpGet(url);
		try
         {
             HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
		 if (httpResponse.getStatusLine().getStatusCode() == 200)
		 {
                 json=EntityUtils.toString(httpResponse.getEntity());
         }else{
                 json="Error Response: "+httpResponse.getStatusLine().toString();
		 }
		 
         }catch (ClientProtocolException e){
         e.printStackTrace();
         } catch (IOException e){
           e.printStackTrace();
         }catch (Exception e){
           e.printStackTrace();
         }
		return json;
    }
    
    /**
     * Expects a top-level object with an "Obj" array. getString throws when a key is missing,
     * which ends the loop partway through that element, so lists filled earlier in it hold one
     * more entry than the rest.
     */
    public void parseLikeJson(String jsonData){
    try{
        JSONObject jsonObj = new JSONObject(jsonData);
        JSONArray jsonobj = jsonObj.getJSONArray("Obj");
        for(int i = 0 ,size = jsonobj.length(); i < size ; i++ ){
            JSONObject person = (JSONObject)jsonobj.opt(i);
            LikeProductID.add(person.getString("ID"));
            // Stored image entries are full URLs: main_url, then /uploads/product/, then the
            // ImageUrl value.
            arrimageurl.add(JsonUtils.main_url+"/uploads/product/"+person.getString("ImageUrl"));
            ArrTitle.add(person.getString("Title"));
            SubTitle.add(person.getString("SubTitle"));
            SeoTitle.add(person.getString("SeoDesc"));
            SeoKey.add(person.getString("SeoKey"));
            SeoDesc.add(person.getString("SeoDesc"));
            arrprice.add(person.getString("Price"));
            arrsourceprice.add(person.getString("SourcePrice"));
            WeightUnit.add(person.getString("WeightUnit"));
            Content.add(person.getString("Content"));
            PublishTime.add(person.getString("PublishTime"));
            ExpireTime.add(person.getString("ExpireTime"));
            hh_ShopCategoryID.add(person.getString("hh_ShopCategoryID"));
            Weight.add(person.getString("Weight"));
            StockCount.add(person.getString("StockCount"));
            
        }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }    
    }
    
    /**
     * Lays every product out in one row: each column is widthPixels / 2.5 wide, and the grid is
     * that plus 10, times the item count. On a 1080-pixel-wide screen with 3 products, the columns
     * are 432 and the grid is (432 + 10) * 3 = 1326 pixels, so the 5-pixel spacing fits inside the
     * extra 10 per column.
     */
    private void showList(){
    	//得到当前屏幕的密度
		DisplayMetrics dm =  ((Activity)context).getResources().getDisplayMetrics();
		//得到元素的高度和宽度
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(dm.widthPixels-40, dm.widthPixels-40);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)((dm.widthPixels / 2.5)+10)*ArrTitle.size(), LinearLayout.LayoutParams.FILL_PARENT);
		
		//重置gridview
		gridview.setLayoutParams(params);
		gridview.setColumnWidth((int)(dm.widthPixels / 2.5));
		gridview.setHorizontalSpacing(5);
		// NO_STRETCH keeps columns at the set width instead of spreading them over the grid's
		// width.
		gridview.setStretchMode(GridView.NO_STRETCH);
		// One column per product forces a single row.
		gridview.setNumColumns(ArrTitle.size());
		
		// Adapter positions follow list order, so grid position i shows ArrTitle entry i and
		// matches LikeProductID entry i.
		adapter = new LikeAdapter(context,ArrTitle, arrimageurl, arrprice);
		gridview.setAdapter(adapter);
    }
    
    class ItemClickListener implements AdapterView.OnItemClickListener {	
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			System.out.println("LikeProductID="+LikeProductID+"   arg2="+arg2);
			Bundle data = new Bundle();
			data.putString("ProductID", LikeProductID.get(arg2));
			Intent intent = new Intent(context, ProductDec.class);
			intent.putExtras(data);
			context.startActivity(intent);
		}
	}
}
