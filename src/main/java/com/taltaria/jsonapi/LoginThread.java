/*
 * Logs a user in on a background thread and reports the result through a handler on the thread
 * that built it. run posts uid and pwd to the login endpoint and parses the JSON reply. On success
 * it stores the member ID in LoginActivity, signals the handler to update the member page and
 * close the login screen, then reads Email and NickName from the nested Obj and saves MemberID and
 * NickName to shared preferences. On failure the server's Msg goes to the handler and is shown as
 * a toast.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;
import com.taltaria.person.MemberActivity;
import com.fenbevik.jalrinex.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Title: 用户登录</p>
 * <p>Description: 维持会话,保存用户身份MemberID</p>
 */
public class LoginThread extends Thread {
	
	String username,password;
	String message,Email,Obj = "";
	boolean success;
	
	/**当前应用的上下文*/
	private Context context = null;
	
	
	/**
	 * Shared preferences file name; MemberID and NickName are written under it.
	 */
	public static String PREFS_NAME = "JalriNex";//定义一个用于偏好设置（首选项）的xml文件名称
	
	
	public LoginThread(Context context,String username,String password){
		super();
		this.context = context;
		this.username = username;
		this.password = password;
		
	}
	
	@Override
	public void run() {
		try {
			// Any exception from the request, or a reply that is not a JSON object, ends here, so
			// no handler message is sent and the login screen stays open.
			String xml = query(username,password);
			parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String query(String username,String password) throws Exception{
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", username);
		map.put("pwd", password);
		 
		String url = JsonUtils.main_url + "/app/Login";//请求网络数据地址

		return HttpUtil.postRequest(url, map);
	}
	
	public void parseJson(String jsonData) {

    try {

        JSONTokener jsonParser = new JSONTokener(jsonData);
        //此时还未读取任何json文本，直接读取就是一个JsonObject对象。
        //如果此时的读取位置在"name" : 了，那么nextValue就是 "Lily"（String）
		JSONObject person = (JSONObject) jsonParser.nextValue();
		success = person.getBoolean("IsSuccess");
		// Obj is read as text and parsed again in parseObj; it is required even on failure, so a
		// reply without it throws before the failure toast is sent.
		Obj = person.getString("Obj");
		if(success){
		LoginActivity.MemberID = person.getString("Msg");//返回Msg信息=人员的MemberID
		// Sent before parseObj runs, so the main thread may finish the activity before NickName
		// and the preferences are written.
		mHandler.sendEmptyMessage(0);//界面在主线程更新，并关闭登录页
		parseObj(Obj);//只有登录成功才保存MemberID和昵称
		}else{
		message = person.getString("Msg");
		mHandler.obtainMessage(1, message).sendToTarget();//弹出的错误信息应在界面上处理
		}

		System.out.println("登录后解析LoginActivity.MemberID="+LoginActivity.MemberID);
			   
    } catch (JSONException e) {
        e.printStackTrace();
         }
    }

    /**
     * json解析Email和NickName
     */
    public void parseObj(String ObjData) {
    	
    	System.out.println("登录后解析ObjData="+ObjData);
    	
    	try {

			JSONTokener jsonParser = new JSONTokener(ObjData);
			// 此时还未读取任何json文本，直接读取就是一个JsonObject对象。
			// 如果此时的读取位置在"name" : 了，那么nextValue就是 "Lily"（String）
			JSONObject personObj = (JSONObject) jsonParser.nextValue();

			Email = personObj.getString("Email");

			LoginActivity.NickName = personObj.getString("NickName");

			// 保存member到个人偏好设置
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();// 获得个人偏好设置编辑器
			// MemberID was set in parseJson before this call, so it holds the value from Msg.
			editor.putString("MemberID", LoginActivity.MemberID);// 向偏好设置中添加一个值
			editor.putString("NickName", LoginActivity.NickName);// 向偏好设置中添加一个值
			editor.commit();// 提交偏好设置数据--保存

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Created when the thread object is constructed, so it binds to the Looper of the constructing
	 * thread; the view and toast calls below need that to be the UI thread.
	 */
	private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    // what 0 means success; context has to be an Activity, since it is closed after the member
	    // page widgets are updated.
	    if (msg.what == 0) {
	    	if (MemberActivity.out != null) {//"我的"页面尚未打开时，它在onCreate里显示登录状态
	    		MemberActivity.user_head_img.setBackgroundResource(R.drawable.jalrinex_head_img);
	    		MemberActivity.out.setVisibility(View.VISIBLE);
	    	}
	    	((Activity) context).finish();
	    	return;
	    }
	    // Any other what, here 1 from a failed login, carries the server message in obj.
	    String result = (String) msg.obj;//当前消息中的错误信息
	    Toast.makeText(context, result, Toast.LENGTH_LONG).show();//弹出错误信息
	    }
	    };
	
}
