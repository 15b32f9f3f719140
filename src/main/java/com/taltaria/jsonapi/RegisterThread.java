/*
 * Sends a registration request from a worker thread and acts on the JSON reply. run posts uid, pwd
 * and mobilecode via query, then parseJson reads Msg and IsSuccess. On success it opens
 * LoginActivity carrying the message and username; otherwise it toasts the message through
 * mHandler. Both branches finish the calling activity, so context must be an Activity.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterThread extends Thread{
	private Context context = null;
	private String MemberID;
	String message,username,password,mobilecode;
	/**
	 * Starts false, so a reply that fails to parse is treated as a failure, with message possibly
	 * still null.
	 */
	boolean success;
	
	/**
	 * Construct on a thread with a Looper, normally the main thread, because the mHandler field
	 * creates its Handler during construction.
	 */
	public RegisterThread(Context cot,String strname , String strpsw,String strCode){
		this.context = cot ;
		this.username = strname;
		this.password = strpsw;
		this.mobilecode = strCode;
	}
	
	public void run(){
		try {
			String json = query(username, password,mobilecode);
			parseJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String query(String username,String pwd,String mobilecode) throws Exception {
       	Map<String,String> map = new HashMap<String,String>();
    	map.put("uid", username);
    	map.put("pwd", pwd);
    	map.put("mobilecode", mobilecode);
    	String url = JsonUtils.main_url+"/app/Register";
    	System.out.println("请求地址-->"+url);
		return HttpUtil.postRequest(url, map);
	}

    public void parseJson(String jsonData){
    	 System.out.println("注册解析json="+jsonData);
    	 try
     	{
     		JSONTokener jsonParser = new JSONTokener(jsonData);
                  JSONObject person = (JSONObject)  jsonParser.nextValue();
                  message = person.getString("Msg");
                  success = person.getBoolean("IsSuccess");
     	} catch (JSONException ex) {
     	}
    	 if(success == true){
    		 Bundle data = new Bundle();
    		 data.putString("message", message);
    		 data.putString("username", username);
    		 Intent intent = new Intent(context, LoginActivity.class);
    		 intent.putExtras(data);
    		 context.startActivity(intent);
    		 ((Activity)context).finish();
    	 }else {
    		 // parseJson runs on the worker thread, so the toast is handed to mHandler rather than
    		 // shown here.
    		 mHandler.obtainMessage(1, message).sendToTarget();
    		 ((Activity)context).finish();
    	 }
    }
    
    // Shows the server message on the thread that created this object
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};
}
