/*
 * Loads the logged-in member's delivery addresses and shows them in a list with edit and delete
 * buttons. execute takes the member ID, and doInBackground finds the ListView in the hosting
 * Activity, posts the ID to the address-list endpoint and fills nine parallel instance lists, one
 * entry per address. onPostExecute always builds the adapter from them and hides the progress bar,
 * even if nothing was loaded. The inner listener maps a button's tag back to a row index and
 * either opens the edit screen with that row's fields or starts a background delete for its ID.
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
import com.taltaria.person.AddressAdapter;
import com.taltaria.setting.EditAddressActivity;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 加载收货地址列表</p>
 */
public class MyAddress_AsyncTask extends AsyncTask<String, Void, String>{
	/**
	 * 初始化 Progress 进度条控制
	 */
	public MyAddress_AsyncTask(Context context,ProgressBar progressBar){
		super();
		this.context = context;
		this.addressprogress = progressBar;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	private int Defaultid = 2;
	/**当前应用的上下文*/
	private Context context = null;
	private ListView myFavlist;
	private AddressAdapter adapter;
	private String MemberID;//当前登录用户的ID
	private Handler handler;
	/**
	 * Hidden after loading, shown again by a delete click, and handed to DeleteAddressThread
	 * together with context.
	 */
	ProgressBar addressprogress;
	AdapterView.OnItemClickListener OnItemClickListener;
	private String message;
	private Boolean maxdata;
	/**
	 * Index-aligned: entry i of every list describes the i-th address in the reply. They belong to
	 * this instance, so each task starts with empty lists.
	 */
	ArrayList<String> AddressID = new ArrayList<String>();
	ArrayList<String> Receiver = new ArrayList<String>();
	ArrayList<String> Mobile = new ArrayList<String>();
	ArrayList<String> Province = new ArrayList<String>();
	ArrayList<String> City = new ArrayList<String>();
	ArrayList<String> County = new ArrayList<String>();
	ArrayList<String> Address = new ArrayList<String>();
	ArrayList<String> ZipCode = new ArrayList<String>();
	ArrayList<Integer> IsDefault = new ArrayList<Integer>();
	/**服务器请求成功失败*/
	private Boolean IsSuccess = false;
	@Override
	protected String doInBackground(String... params) {
		MemberID = params[0];
		// context must be an Activity whose layout contains R.id.myFavlist; the view is kept for
		// showList.
		myFavlist = (ListView) ((Activity) context).findViewById(R.id.myFavlist);
		String getlistjson = "";
		try {
			getlistjson = query(MemberID);
			// If the request throws, parsing is skipped and the lists stay empty; onPostExecute
			// still sets an empty adapter.
			parseJson3(getlistjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getlistjson;
	}
	@Override
	protected void onPostExecute(String result) {
		showList();
		addressprogress.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	public String query(String MemberID) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", MemberID);
		String url = JsonUtils.main_url + "/App/GetAddressList";//请求网络数据地址
		System.out.println("请求参数----"+map+"\n"+"地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}
	public void parseJson3(String jsonData3) {
		System.out.println("GetAddressList地址----"+jsonData3);
    try {
        // The reply must be an object holding an Obj array; anything else throws JSONException,
        // caught below, leaving the lists as filled so far.
        JSONArray jsonArray = new JSONObject(jsonData3).getJSONArray("Obj");
        for(int i=0;i<jsonArray.length();i++)
        {
        	 JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
        	 AddressID.add(jsonObject2.getString("ID"));
        	 Address.add(jsonObject2.getString("Address"));
        	 ZipCode.add(jsonObject2.getString("ZipCode"));
        	 Receiver.add(jsonObject2.getString("Receiver"));
        	 Mobile.add(jsonObject2.getString("Mobile"));
        	 Province.add(jsonObject2.getString("Province"));
        	 City.add(jsonObject2.getString("City"));
        	 County.add(jsonObject2.getString("County"));
        	 // IsDefault is read as a number and is not given to the adapter; it only travels to
        	 // the edit screen.
        	 IsDefault.add(jsonObject2.getInt("IsDefault"));
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
	}
  /**
   * 显示地址列表列表
   */
	private void showList() {
		System.out.println("JSON对象的操作了AddressID-"+AddressID+"\n  Receiver-"+Receiver+"\n  Mobile-"+Mobile+"\n  Province-"+Province+"\n  City-"
		+City+"\n  County-"+County+"\n  Address-"+Address+"\n  ZipCode-"+ZipCode);
		// ItemClickListener reads this task's lists by index, so they back both the rows shown and
		// the click handling.
		adapter = new AddressAdapter(context,Receiver,Mobile,Province,City,County,Address,ZipCode,new ItemClickListener());
		myFavlist.setAdapter(adapter);	
	}
    
	/**
	 * Both buttons expect their tag to hold the row index as text; for example tag "2" selects the
	 * third entry of every list.
	 */
	class ItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			/**编辑地址按钮单击事件*/
			if(R.id.editbt == v.getId() ){
               String tags = v.getTag().toString();
               Integer id = Integer.valueOf(tags);
       		   System.out.println("R.id.editbtTag == "+id);
       		   Bundle data = new Bundle();
        	   data.putString("AddressID",AddressID.get(id) );//存放当前返回值下标的地址ID
               data.putString("Receiver",Receiver.get(id) );
               data.putString("Mobile",Mobile.get(id) );
               data.putString("Province",Province.get(id) );
               data.putString("City",City.get(id) );
               data.putString("County",County.get(id) );
               data.putString("Address",Address.get(id) );
               data.putString("ZipCode",ZipCode.get(id) );
               data.putInt("IsDefault",IsDefault.get(id) );
               // All of the row's fields travel in the extras, so the edit screen needs no reload;
               // the current screen is finished and is left out of the back stack.
               Intent this_intent = new Intent( context, EditAddressActivity.class);
               this_intent.putExtras(data);
               context.startActivity(this_intent);
               ((Activity) context).finish();
			}
			/**删除地址按钮单击事件*/
			if(R.id.deletebt == v.getId() ){
	        	  String tags = v.getTag().toString();
	              Integer id = Integer.valueOf(tags);
	      		  System.out.println("R.id.deletebtTag == "+id);
	      		  // Only the address ID leaves this task; the row stays in the lists here, while
	      		  // the progress bar and context go to DeleteAddressThread.
	      		  addressprogress.setVisibility(View.VISIBLE);
	      		  DeleteAddressThread DeleteAddressThread1 = new DeleteAddressThread(addressprogress,context,AddressID.get(id));
	      		  DeleteAddressThread1.start();//删除地址由此而起
			}
		}
	}
}
