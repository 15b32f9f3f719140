/*
 * Loads the member's cart from the server on a background thread and shows it as a list with a
 * running total to pay. The response is parsed into parallel lists that share one row index, and
 * onPostExecute binds them to a CartAdapter, sums the total and shows or hides the commit bar.
 * ItemClickListener handles row ticks, quantity steps, select-all, pay and delete, reading the row
 * index from the clicked view's tag. Quantity changes go to the server on a ChangeOrderThread and
 * deletes on a CartDelThread. Every row operation relies on the lists staying the same length.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinex.dao.ProductObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.cart.CartAdapter;
import com.taltaria.pay.DingDan;
import com.taltaria.person.LoginActivity;
import com.fenbevik.jalrinex.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCart_AsyncTask  extends AsyncTask<String, Void, String>  {

	/**
	 * Taken from params[0] in doInBackground and sent as the "mid" form field.
	 */
	private String	 MemberID ;
	private Context context = null;
	/**
	 * Parallel lists: index i in each describes the same cart row, in the server's order;
	 * AllChange holds the row's ticked state.
	 */
	private ArrayList<String> CartID = new ArrayList<String>();
	private ArrayList<String> arrProducId = new ArrayList<String>();
	private ArrayList<String> arrimageurl = new ArrayList<String>();
	private ArrayList<String> ArrTitle = new ArrayList<String>();
	private ArrayList<String> arrprice = new ArrayList<String>();
	private ArrayList<String> arrCount = new ArrayList<String>();
	private ArrayList<Boolean> AllChange = new ArrayList<Boolean>();
	
	AdapterView.OnItemClickListener OnItemClickListener;
	private ImageView empty;
	private CartAdapter adapter;
	private ProgressBar progressBar;
	private ListView myFavlist;
	Button all_select;
	CheckBox select;
	Button cartpay;
	LinearLayout commit_layout;
	EditText number;
	private TextView mustpay;
	/**
	 * Comma-joined cart IDs of the ticked rows, rebuilt on each pay click.
	 */
	private String payCartID = ""; 
	/**
	 * Running total of the selected rows; allpay keeps the whole cart's total, restored when
	 * all_select is switched back on.
	 */
	BigDecimal paymoney = BigDecimal.ZERO;
	BigDecimal allpay = BigDecimal.ZERO;

	/**
	 * Scratch value for the quantity being stepped up or down.
	 */
	int num = 1;

	/**
	 * Views are not looked up here but at the start of doInBackground; the given progress bar is
	 * hidden once results are shown.
	 */
	public MyCart_AsyncTask(Context context, ProgressBar progressBar2) {
		this.context = context;
		this.progressBar = progressBar2;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Any exception from the request leaves the result as "" and the lists empty; parse errors are
	 * caught inside parseJson3, so the rows read before the error stay.
	 */
	protected String doInBackground(String... params) {
		this.MemberID = params[0];

		empty = (ImageView) ((Activity) context).findViewById(R.id.empty);
		commit_layout =(LinearLayout) ((Activity) context).findViewById(R.id.commit_layout);
		
		all_select =(Button) ((Activity) context).findViewById(R.id.all_select);
		// Both buttons share ItemClickListener, which dispatches on the view id.
		all_select.setOnClickListener(new ItemClickListener());
		cartpay =(Button) ((Activity) context).findViewById(R.id.cartpay);
		cartpay.setOnClickListener(new ItemClickListener());
		mustpay  = (TextView) ((Activity) context).findViewById(R.id.mustpay);
		myFavlist = (ListView) ((Activity) context).findViewById(R.id.myFavlist);
		select =(CheckBox) ((Activity) context).findViewById(R.id.select);

		String getlistjson = "";
		try {
			getlistjson = query(MemberID );
			System.out.println("MyCart_AsyncTaskjson="+getlistjson);
			parseJson3(getlistjson);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return getlistjson;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs after doInBackground has filled the lists; showList sets the total and empty image,
		// query_Data the commit bar.
		showList();
		query_Data();
		progressBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {

		super.onProgressUpdate(values);
	}



	/**
	 * Posts the member ID as form field "mid" to main_url + "/App/Cart" and returns the response
	 * body.
	 */
	public String query(String MemberID) throws Exception   {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", MemberID );
		String url = JsonUtils.main_url +"/App/Cart";
		System.out.println("传送参数----" + map + "\n" + "请求地址-->" + url);
		
		return HttpUtil.postRequest(url, map);
	}
	
	/**
	 * 解析购物车列表Json
	 * 
	 * @param jsonData3
	 */
	public void parseJson3(String jsonData3) {
		JSONObject jsonObject2;
		try {
			jsonObject2 = new JSONObject(jsonData3);

			JSONArray jsonArray = jsonObject2.getJSONArray("Obj");
			for (int pos = 0; pos < jsonArray.length(); pos++) {
				JSONObject jsonObject4 = (JSONObject) jsonArray.opt(pos);
				// Every row starts ticked, which is why showList sums all rows into the total.
				AllChange.add(pos, true);
				CartID.add(jsonObject4.getString("ID"));
				arrProducId.add(jsonObject4.getString("ProductID"));
				// Image names are turned into full URLs under main_url + "/uploads/product/".
				arrimageurl.add(JsonUtils.main_url + "/uploads/product/" + jsonObject4.getString("ImgUrl"));
				ArrTitle.add(jsonObject4.getString("Title"));
				arrprice.add(jsonObject4.getString("Price"));
				arrCount.add(jsonObject4.getString("Count"));
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * The total is price × count summed over all rows, e.g. rows 12.50 × 2 and 3 × 1 give 25.00 +
	 * 3 = 28.00; allpay keeps that figure.
	 */
	private void showList() {

		//绑定XML中的ListView，作为Item的容器,  
		adapter = new CartAdapter(context, arrimageurl, ArrTitle, arrprice, arrCount,AllChange, new ItemClickListener()); //创建并实例适配器
		myFavlist.setAdapter(adapter);
		for (int i=0 ; i<arrprice.size();i++){
			paymoney = paymoney.add(new BigDecimal(arrprice.get(i)).multiply(new BigDecimal(arrCount.get(i))));
		}
		allpay= paymoney;
		mustpay.setText(""+paymoney);
		// The empty-cart image shows only when no rows were parsed.
		if (arrprice.size() ==0){
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Called after every change to the lists so the commit bar and the list rows redraw from the
	 * current data.
	 */
	public void adapter_Resume() {
		query_Data();
		adapter.notifyDataSetChanged();
	} 
	/**
	 * The commit bar is visible only while the cart has at least one row.
	 */
	private void query_Data() {
		if (ArrTitle.size()>0){
			commit_layout.setVisibility(View.VISIBLE); 
		} else {
			commit_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Row views carry their row index as a tag string, parsed to an Integer before indexing the
	 * lists.
	 */
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (R.id.select == v.getId()) {
				String tags = v.getTag().toString();
				Integer id = Integer.valueOf(tags);{
					
	
			
					// Selecting adds price × count back to the total; deselecting subtracts the same
					// amount.
					if (!AllChange.get(id)	) {
						AllChange.set(id,true);
						
						paymoney = paymoney.add(new BigDecimal(arrprice.get(id)).multiply(new BigDecimal(arrCount.get(id)) ));
					} else {
						
						AllChange.set(id,false);
						paymoney = paymoney.subtract(new BigDecimal(arrprice.get(id)).multiply(new BigDecimal(arrCount.get(id)) ));
					}
					
					
					mustpay.setText(""+paymoney);
				}
			}
			
			if (R.id.num_jian == v.getId()) {

				String tags = v.getTag().toString();
				Integer id = Integer.valueOf(tags);
				{
					System.out.println("被选中购物车減一IDTag == " + id);
					// Reads the current count string, e.g. "3", before stepping it.
					num = Integer.valueOf(arrCount.get(id));
					// Quantity never goes below 1; each step changes allpay by one unit price, e.g.
					// 3 → 2 at 12.50 subtracts 12.50, and paymoney too when the row is ticked.
					if (num > 1) {
						num--;
						arrCount.set(id, ""+num);
						allpay = allpay.subtract(new BigDecimal(arrprice.get(id)));
						if (AllChange.get(id)) {
							paymoney = paymoney.subtract(new BigDecimal(arrprice.get(id)));
						}
						mustpay.setText(""+paymoney);
						adapter_Resume();
						// The local lists and totals are updated first; the new count is then sent
						// with the row's cart ID and LoginActivity.MemberID.
						ChangeOrderThread mChangeOrderThread =	new ChangeOrderThread(context, CartID.get(id), LoginActivity.MemberID, num );
						mChangeOrderThread.start();
						
					} 
				}
			}
			// Unlike the minus step, there is no upper bound here.
			if (R.id.num_add == v.getId()) {

				String tags = v.getTag().toString();
				Integer id = Integer.valueOf(tags);{
					System.out.println("被选中购物车加一IDTag == " + id);
					num = Integer.valueOf(arrCount.get(id));
					
					num++;
					arrCount.set(id, ""+num);
					allpay = allpay.add(new BigDecimal(arrprice.get(id)));
					if (AllChange.get(id)) {
						paymoney = paymoney.add(new BigDecimal(arrprice.get(id)));
					}
					mustpay.setText(""+paymoney);
					adapter_Resume();
					ChangeOrderThread mChangeOrderThread =	new ChangeOrderThread(context, CartID.get(id), LoginActivity.MemberID, num );
					mChangeOrderThread.start();
					
				}
			}
			if (R.id.all_select==v.getId() ){
				// Row 0's flag serves as the all-select state. Switching it off unticks every row
				// and sets the total to 0; switching it on ticks every row.
				if 	(AllChange.get(0)){
					
					// Collections.fill keeps the list size, so row indices stay valid.
					Collections.fill(AllChange, false);					
					paymoney = BigDecimal.ZERO;
					mustpay.setText("0");
					all_select.setBackgroundResource(R.drawable.rule_unselect);
					
				} else {
					Collections.fill(AllChange, true);
					// allpay follows every quantity step, so ticking all rows restores the full
					// current total.
					paymoney = allpay;
					mustpay.setText(""+paymoney);
					all_select.setBackgroundResource(R.drawable.rule_select);
				}
				adapter_Resume();
			}
			if (R.id.cartpay==v.getId()){			
				// payCartID is built here from the ticked rows only.
				payCartID = "";
				// E.g. rows 0 and 2 ticked with IDs "5" and "9" give "5,9".
				for (int i=0;i< CartID.size();i++){
					if (!AllChange.get(i)) {
						continue;
					}
					if (payCartID.equals("")){
						payCartID = CartID.get(i); 
					} else {
						payCartID = payCartID +"," +CartID.get(i);
					}
				}
				
				// The guard uses the computed total rather than the count of ticked rows.
				if (paymoney.compareTo(BigDecimal.ZERO) <=0){
					Toast.makeText(context, "至少选择一种商品！", Toast.LENGTH_LONG).show();
				} else {
				
					// The order screen gets the last ticked row's price, count and image; the title
					// reads "<title> 等N个商品", with N the ticked row count.
					int last = AllChange.lastIndexOf(true);
					// The unit price goes to the ProductObj.Productprice static field rather than
					// into the bundle.
					ProductObj.Productprice = new BigDecimal(arrprice.get(last)) ;	
					Bundle Cartbundle = new Bundle();
					Cartbundle.putInt("ProductNum", Integer.valueOf(arrCount.get(last)));
					Cartbundle.putString("CartID", payCartID); 
					Cartbundle.putString("Productimageurl",arrimageurl.get(last));
					Cartbundle.putString("Producttitle", ArrTitle.get(last) + " 等"+Collections.frequency(AllChange, true) +"个商品");
					Cartbundle.putString("ProductMustPay", ""+paymoney);
					Intent Orderintent = new Intent(context, DingDan.class);
					Orderintent.putExtras(Cartbundle);			
					// The cart screen is finished once the order screen starts.
					context.startActivity(Orderintent);
					((Activity)context).finish();
				}
				
			}		
			if (R.id.del_icon ==v.getId()){
				String tags = v.getTag().toString();
				Integer id = Integer.valueOf(tags);
				System.out.println("R.id.del_iconTag == " + id);
				
				// The delete runs on its own thread and the activity finishes at once, without
				// waiting for it.
				CartDelThread mCartDelThread= new CartDelThread(context,LoginActivity.MemberID, CartID.get(id ));
				mCartDelThread.start();
				((Activity)context).finish();
				
			}
		}
	}
}
