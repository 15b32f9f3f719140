/*
 * Posts the same order fields as the Alipay thread, but with PayType "2", to /App/PayYuEAndAlipay
 * from a worker thread. parseJson shows the raw reply in a toast, then opens SuccessToastActivity
 * and finishes the calling activity without inspecting the reply; context must be an Activity.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.pay.SuccessToastActivity;
import com.taltaria.person.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class SetOrderPayYuEAndAlipayThread extends Thread{
	private Context context = null;
	String message , OId ,trade_no;
	
	public SetOrderPayYuEAndAlipayThread(Context cot , String OId , String trade_no){
		this.context = cot ;
		this.OId = OId;
		this.trade_no = trade_no;
	}
	
	public void run(){
		try {
			String xml = query(OId,trade_no);
    	    parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String query(String OId,String trade_no) throws Exception {
   
    	Map<String,String> map = new HashMap<String,String>();
    	map.put("OId", OId);
    	map.put("mid", LoginActivity.MemberID);
    	map.put("PayId", "1");
    	map.put("PayType", "2");
    	map.put("trade_no", trade_no);
    	String url = JsonUtils.main_url+"/App/PayYuEAndAlipay";
    	
    	System.out.println("请求参数----"+map + "\n地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}
	
     public void parseJson(final String jsonData){
    	 System.out.println("修改订单状态返回json="+jsonData);
    	 
    	 ((Activity)context).runOnUiThread(new Runnable() {
    		 // Toasts need a thread with a Looper, so this toast is queued to the UI thread. The
    		 // activity start below runs at once on the worker thread and does not wait for it.
    		 public void run() {
    			 Toast.makeText(context, "修改订单状态返回json="+jsonData, Toast.LENGTH_SHORT).show();
    		 }
    	 });
    	 
      	Intent intent = new Intent(context, SuccessToastActivity.class);
     	context.startActivity(intent);
     	((Activity)context).finish();
      }
}
