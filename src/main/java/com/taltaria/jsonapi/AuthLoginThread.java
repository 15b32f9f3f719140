package com.taltaria.jsonapi;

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
 * Signs in with an external account (openid, nickname, avatar, sex), stores the member ID and
 * nickname, and updates MemberActivity's header.
 */
public class AuthLoginThread extends Thread {
	private Context context = null;
	String openid;
	String nickname;
	String img;
	String sex;
	String message;
	boolean success;
	String Obj = "";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (MemberActivity.out != null) {// If the me tab is not open yet, its onCreate shows the login state.
					MemberActivity.user_head_img.setBackgroundResource(R.drawable.jalrinex_head_img);
					MemberActivity.out.setVisibility(View.VISIBLE);
				}
				return;
			}
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	};

	public AuthLoginThread(Context context, String openid, String nickname,
			String img, String sex) {
		super();
		this.context = context;
		this.openid = openid;
		this.nickname = nickname;
		this.img = img;
		this.sex = sex;
	}

	public void run() {
		String xml = "";
		try {
			xml = query(openid, nickname, img, sex);
			parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得Json字符串
	 * 
	 * @param openid
	 * @param nickname
	 * @param img
	 * @param sex
	 * @return
	 * @throws Exception
	 */
	public String query(String openid, String nickname, String img, String sex)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		map.put("openid", openid);
		map.put("nickname", nickname);
		map.put("img", img);
		map.put("sex", sex);
		String url = JsonUtils.main_url + "/app/AuthConnect";
		return HttpUtil.postRequest(url, map);
	}

	/**
	 * 解析Json字符串
	 * 
	 * @param jsonData
	 */
	public void parseJson(String jsonData) {
		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			success = person.getBoolean("IsSuccess");
			Obj = person.getString("Obj");

			if (success) {
				// On success, Msg carries the member ID rather than a message text.
				LoginActivity.MemberID = person.getString("Msg");
				// Views are updated on the UI thread.
				mHandler.sendEmptyMessage(0);
				// Only a successful sign-in saves the member ID with the new nickname.
				parseObj(Obj);
			} else {
				// On failure, Msg is the error text. It is toasted, and LoginActivity.MemberID
				// and the saved copy keep their previous values.
				message = person.getString("Msg");
				mHandler.obtainMessage(1, message).sendToTarget();
			}

		} catch (JSONException ex) {
			// A missing IsSuccess or Obj key stops the method here, before the member ID or
			// preferences change.
			ex.printStackTrace();
		}
	}

	/*
	 * 保存会员ID和昵称
	 */
	public void parseObj(String ObjData) {
		LoginActivity.NickName = nickname;

		// The file name comes from PREFS_NAME.
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("MemberID", LoginActivity.MemberID);
		editor.putString("NickName", LoginActivity.NickName);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static String PREFS_NAME = "JalriNex";
}
