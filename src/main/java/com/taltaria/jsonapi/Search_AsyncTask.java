/*
 * Runs one page of a keyword product search in the background and lists the results in the
 * activity's myFavlist ListView. doInBackground takes the key and page, fetches JSON with query,
 * and parseJson3 appends each result to parallel lists. onPostExecute builds a FavoriteAdapter
 * from those lists and hides the progress bar. Clicks on a row's OrderImage or hh_Status view
 * reach ItemClickListener, which reads the view's tag as an index into ProductID and opens
 * ProductDec.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.taldavel.util.JsonUtils;
import com.taltaria.person.FavoriteAdapter;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.ProductDec;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_AsyncTask extends AsyncTask<String, Void, String> {
    /**
     * Hidden in onPostExecute whatever the outcome of the search.
     */
    private ProgressBar progressBar;
	private Context context = null;
	private ListView myFavlist;
	private FavoriteAdapter adapter;
	
	String Key,Page;
	/**
	 * Parallel lists: the same index describes the same result, and the view tag read in
	 * ItemClickListener is that index.
	 */
	private ArrayList<String> ProductID = new ArrayList<String>();
	private ArrayList<String> arrimageurl = new ArrayList<String>();
	private ArrayList<String> ArrTitle = new ArrayList<String>();
	private ArrayList<String> arrprice = new ArrayList<String>();
	private ArrayList<String> arrsourceprice = new ArrayList<String>();
	private AdapterView.OnItemClickListener OnItemClickListener;

    public Search_AsyncTask(Context cot , ProgressBar mProgressBar){
        this.context = cot ;
        this.progressBar = mProgressBar;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
    }

	@Override
	protected String doInBackground(String... arg0) {
		// Needs at least two arguments, key then page; fewer throws before the try below.
		Key = arg0[0];
		Page = arg0[1];
		myFavlist = (ListView)((Activity)context).findViewById(R.id.myFavlist);
		// Starts empty, so an empty string rather than null is returned if query throws.
		String getSearchJson = "";
		try {
			getSearchJson = query(Key,Page);
			parseJson3(getSearchJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getSearchJson;
	}
	@Override
    protected void onPostExecute(String result) {
		showList();
		progressBar.setVisibility(View.GONE);
        super.onPostExecute(result);
    }

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
    
    public String query(String Key,String Page) throws Exception{
    	String json = null;
    	// Only the key is encoded, as UTF-8, so "red tea" is sent as red+tea; the page is appended
    	// as given.
    	String url = JsonUtils.main_url+"/app/getMoreSearch?Key="+URLEncoder.encode(Key, "UTF-8")+"&page="+Page;
		System.out.println("发送请求url---"+url);
		HttpGet httpRequest =new HttpGet(url);
		try
         {
             HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
		 // A non-200 reply comes back as "Error Response: ..." text, which parseJson3 fails to
		 // parse, leaving the lists empty.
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
     * Reads the "Obj" array. A missing key throws JSONException and stops the loop midway through
     * that element, so lists filled earlier in it end up one entry longer.
     */
    public void parseJson3(String jsonData){
	    try
	    {
	        JSONObject jsonObj = new JSONObject(jsonData);
	        JSONArray jsonobj = jsonObj.getJSONArray("Obj");
	        for(int i = 0 ,size = jsonobj.length(); i < size ; i++ ){
	            JSONObject jsonObject = (JSONObject)jsonobj.opt(i);
	            ProductID.add(jsonObject.getString("ID"));
	            arrprice.add(jsonObject.getString("Price"));
	            arrsourceprice.add(jsonObject.getString("SourcePrice"));
	            // Image entries are full URLs: main_url, then /Uploads/Product/, then ImageUrl.
	            arrimageurl.add(JsonUtils.main_url+"/Uploads/Product/"+jsonObject.getString("ImageUrl"));
	            ArrTitle.add(jsonObject.getString("Title"));
	        }
	    }
	    catch(JSONException e)
	    {
	        e.printStackTrace();
	    }    
    }
    
    private void showList(){
		System.out.println("搜索结果ProductID="+ProductID+"\n  arrimageurl"+arrimageurl+"\n  ArrTitle"+ArrTitle);
		// The adapter receives a new ItemClickListener along with image, title, price and source
		// price lists, in that order.
		adapter = new FavoriteAdapter(context ,arrimageurl, ArrTitle, arrprice,arrsourceprice,new ItemClickListener());
		myFavlist.setAdapter(adapter);
    }   
    
    /**
     * Both handled views open the same product page. The tag must be the row index as a decimal
     * string: a tag of "2" opens ProductID entry 2, while a non-numeric tag throws
     * NumberFormatException.
     */
    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	if(R.id.OrderImage == v.getId()){
	        	String tags =  v.getTag().toString() ;
	        	Integer id = Integer.valueOf(tags);
	        	System.out.println("R.id.OrderImageTag == "+ id);
	        	Bundle data = new Bundle();
	    		data.putString("ProductID", ProductID.get(id));
	    		Intent intent = new Intent(context, ProductDec.class);
	    		intent.putExtras(data);
	    		context.startActivity(intent);
        	}
        	// A view has a single id, so at most one of these two branches runs per click.
        	if(R.id.hh_Status == v.getId()){
        		String tags = v.getTag().toString();
               	Integer id = Integer.valueOf(tags);
               	System.out.println("R.id.hh_StatusgetTag == "+id);
               	Bundle data = new Bundle();
        		data.putString("ProductID", ProductID.get(id));
        		Intent intent = new Intent(context, ProductDec.class);
        		intent.putExtras(data);
        		context.startActivity(intent);
        	}
        }
    }
}
