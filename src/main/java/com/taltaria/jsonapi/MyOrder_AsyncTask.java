/*
 * Fetches a member's orders in the background, turns them into one row per ordered product, and
 * binds those rows to a ListView whose clicks open a detail screen. doInBackground posts the
 * member ID through query. JsonRecevice then walks each order, and jsonOrder walks each product
 * inside it. Together they fill parallel lists that every later step reads by the same row index.
 * onPostExecute builds an OrderAdapter from those lists on the UI thread and hides the progress
 * bar. Clicks read the row index from the clicked view's tag and look up every list at that index.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalrinex.dao.OrderAdapter;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.OrderDesActivity;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder_AsyncTask extends AsyncTask<String, Void, String> {
	private Context context = null;
	private ListView orderlist;
	private String MemberID;
	private String Size;
	private String Type;
	private String Page;
	private ProgressBar progressBar;//进度条
	private OrderAdapter adapter;
	//解析返回JSON获取值,
	//订单图片
	 ArrayList<String> arrimageurl = new ArrayList<String>();
	//订单号
	 ArrayList<String> arrOrderID = new ArrayList<String>();
	 //商品名
	 ArrayList<String> arrProductTitle = new ArrayList<String>();
	//商品状态
	 ArrayList<String> arr_Status = new ArrayList<String>();
	//订单总价TotalPrice
	 ArrayList<String> arr_TotalPrice = new ArrayList<String>();
	 
	 //运送获取值arrAddress
	 ArrayList<String> arrAddress = new ArrayList<String>();
	 /**
	  * Like the lists above, these hold one entry per product row, not per order; later products
	  * of the same order copy the previous row's values so the indices stay aligned with
	  * arrOrderID.
	  */
	 ArrayList<String> arrZipCode = new ArrayList<String>();
	 ArrayList<String> arrReceiver = new ArrayList<String>();
	 ArrayList<String> arrMobile = new ArrayList<String>();
	 //订单号赋值
	 Boolean flag=true;
	/**
	 * The context must be the Activity that holds R.id.listView1, because doInBackground casts it
	 * to Activity to find the list.
	 */
	public MyOrder_AsyncTask(Context context, ProgressBar progressBar) {
		super();
		this.context = context;
		this.progressBar=progressBar;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 获取网络数据处理
	protected String doInBackground(String... arg0) {
		// Only the first argument, the member ID, is read; any further arguments are ignored.
		MemberID = arg0[0];
		orderlist = (ListView) ((Activity) context).findViewById(R.id.listView1);
		String getlistjson="";
		try {
			// If the request throws, getlistjson stays empty and no rows are added, so
			// onPostExecute binds an empty list.
			getlistjson=query(MemberID);
			//解析JSon
			JsonRecevice(getlistjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getlistjson;
	}

	// 页面更新
	protected void onPostExecute(String result) {
		setData();
		progressBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	private void setData(){
		// The adapter receives the same list instances that ItemClickListener later indexes, so a
		// row's position tag maps directly to its entries here.
		adapter = new OrderAdapter(context, arrOrderID, arrimageurl,
				arrProductTitle, arr_TotalPrice, arr_Status,new ItemClickListener());
		
		orderlist.setAdapter(adapter);
	}
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Posts the fixed form fields type=0 and page=1 with the member ID as mid, so only that first
	 * page is requested.
	 */
	public String query(String MemberID) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		map.put("page", "1");
		map.put("mid", MemberID);
		String url = JsonUtils.main_url + "/App/MyOrder";
		System.out.println("传送参数----" + map + "\n请求地址-->" + url);
		return HttpUtil.postRequest(url, map);
	}
	/**
	 * Expects a top-level object with an array "Obj". Each element adds its address fields and
	 * hh_Status once, then hands its "hh_OrderDetail" string, itself a JSON array, to jsonOrder. A
	 * missing key throws JSONException, which ends the loop but keeps the rows already added.
	 */
	public void JsonRecevice(String jsonData3){
		try {// 开始Json解析
			JSONObject jsonObj2 = new JSONObject(jsonData3);
			JSONArray jsonArray=jsonObj2.getJSONArray("Obj");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);  //单个对象
					// The value is discarded, but getInt still throws if ID is missing or not
					// numeric, which aborts parsing at this order.
					jsonObject2.getInt("ID");
					//地址数据
					String Address_addString = jsonObject2.getString("Address");
					String ZipCode_codeString = jsonObject2.getString("ZipCode");
					String Receiver = jsonObject2.getString("Receiver");
					String Mobile = jsonObject2.getString("Mobile");
					arrAddress.add(Address_addString);
					arrZipCode.add(ZipCode_codeString);
					arrReceiver.add(Receiver);
					arrMobile.add(Mobile);
					//订单状态
					String hh_Status = jsonObject2.getString("hh_Status");
					arr_Status.add(hh_Status);
					// Resetting flag makes jsonOrder treat this order's first product as its main
					// row, whose status and address were just added above.
					flag=true;
					jsonOrder(jsonObject2.getString("hh_OrderDetail"));//解析订单里面的商品
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void jsonOrder(String jsonData3) {
		try {
			JSONArray jsonOrder =new JSONArray(jsonData3);
			for (int i = 0; i < jsonOrder.length(); i++) {
				JSONObject jsonOrderObject = (JSONObject) jsonOrder.opt(i);  //单个对象
				//订单号
				String OrderID = jsonOrderObject.getString("OrderID");
				// For an order with products A and B, A adds only its order ID. B adds its ID, the
				// placeholder status and copies of the address fields, so every list grows by two
				// for this order.
				if(flag){
					arrOrderID.add(OrderID);
					flag=false;
				}else {
					arrOrderID.add(OrderID);//订单相同但是商品不同
					arr_Status.add(" 同上订单 ");//订单状态无需重复输入
					arrAddress.add(arrAddress.get(arrAddress.size() - 1));//地址同上订单
					arrZipCode.add(arrZipCode.get(arrZipCode.size() - 1));
					arrReceiver.add(arrReceiver.get(arrReceiver.size() - 1));
					arrMobile.add(arrMobile.get(arrMobile.size() - 1));
				} 
				//订单图片
				arrimageurl.add(JsonUtils.main_url+ "/Uploads/Product/" + jsonOrderObject.getString("ProductImageUrl"));
				//商品标题
				String ProductTitle = jsonOrderObject.getString("ProductTitle");
				arrProductTitle.add(ProductTitle);
				//商品总价格
				String hh_TotalPrice = jsonOrderObject.getString("hh_TotalPrice");
				arr_TotalPrice.add(hh_TotalPrice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//同上订单的行取其订单的状态
	private String orderStatus(int id) {
		// Walks back from the clicked row to the nearest row with a real status. For example,
		// statuses [S, placeholder, placeholder] with id 2 step down to 0 and return S; each
		// order's first row carries a real status, so the walk stops there.
		while (arr_Status.get(id).equals(" 同上订单 ")) {
			id--;
		}
		return arr_Status.get(id);
	}
	/**
	 * Both branches build the same Bundle and open OrderDesActivity; they differ only in which
	 * view was tapped (order image or status). The status goes through orderStatus so that
	 * placeholder rows show their order's real status.
	 */
	class ItemClickListener implements View.OnClickListener {
        public void onClick(View v) {
        	if (R.id.OrderImage == v.getId()) {
        		//将订单信息传输值详细视图显示
        		String tags = v.getTag().toString();
        		// The tag must hold the row index as decimal text; anything else makes
        		// Integer.valueOf throw NumberFormatException.
        		Integer id=Integer.valueOf(tags);
    			System.out.println("R.id.OrderImageTag == " + id);
				Bundle data = new Bundle();//订单号赋值,图片赋值
				data.putString("arrOrderID", arrOrderID.get(id));//订单号
				data.putString("arrimageurl", arrimageurl.get(id));//购物图片
				data.putString("arrProductTitle", arrProductTitle.get(id));//商品名称
				data.putString("arr_TotalPrice", arr_TotalPrice.get(id));//购物总价格
				data.putString("arrAddress", arrAddress.get(id));//地址arrAddress
				data.putString("arr_Status", orderStatus(id));//状态
				data.putString("arrZipCode", arrZipCode.get(id));//地址arrZipCode
				data.putString("arrReceiver", arrReceiver.get(id));//地址arrReceiver
				data.putString("arrMobile", arrMobile.get(id));//地址arrMobile
				Intent intent = new Intent(context, OrderDesActivity.class);
				intent.putExtras(data);
				context.startActivity(intent);
			}
        	if (R.id.hh_Status == v.getId()) {
        		//将订单信息传输值详细视图显示
        		String tags = v.getTag().toString();
        		Integer id=Integer.valueOf(tags);
    			System.out.println("R.id.hh_StatusgetTag == " + id);
    			Bundle data = new Bundle();//订单号赋值,图片赋值
    			data.putString("arrOrderID", arrOrderID.get(id));//订单号
    			data.putString("arrimageurl", arrimageurl.get(id));//购物图片
    			data.putString("arrProductTitle", arrProductTitle.get(id));//商品名称
    			data.putString("arr_TotalPrice", arr_TotalPrice.get(id));//购物总价格
    			data.putString("arrAddress", arrAddress.get(id));//地址arrAddress
    			data.putString("arr_Status", orderStatus(id));//状态
    			data.putString("arrZipCode", arrZipCode.get(id));//地址arrZipCode
    			data.putString("arrReceiver", arrReceiver.get(id));//地址arrReceiver
    			data.putString("arrMobile", arrMobile.get(id));//地址arrMobile
    			Intent intent = new Intent(context, OrderDesActivity.class);
				intent.putExtras(data);
				context.startActivity(intent);
			}
        }
    }
}
