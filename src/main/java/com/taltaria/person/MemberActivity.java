/*
 * Member home screen: shows login state through the head image and a logout button, and lists five
 * entries opening orders, favourites, addresses, customer service and an about page. Login state
 * is the static LoginActivity.MemberID, where an empty string means logged out; the first four
 * entries send a logged-out user to LoginActivity instead. Logout asks for confirmation, then
 * clears MemberID both in memory and in the PREFS_NAME preferences. The back key must be pressed
 * twice within two seconds to finish the screen.
 */
package com.taltaria.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenbevik.jalrinex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberActivity extends Activity {

	String message;
	public static Button back_icon,user_head_img,cart,out;
	ListView myperson;
	Boolean success;
	/**
	 * Name of the private preferences file whose "MemberID" key is cleared on logout.
	 */
	public static String PREFS_NAME = "JalriNex";
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			message = bundle.getString("message");
			success = bundle.getBoolean("success");
		}
		
		out = (Button)findViewById(R.id.out);
		out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
		
		user_head_img = (Button)findViewById(R.id.user_head_img);
		
		// Login state is read once here; onResume does not repeat it, so the head image and logout
		// button reflect a later login only when this activity is created again.
		if(!LoginActivity.MemberID.equals("")){
			user_head_img.setBackgroundResource(R.drawable.jalrinex_head_img);
			out.setVisibility(View.VISIBLE);
		}
		
		else{
			out.setVisibility(View.GONE);
			user_head_img.setBackgroundResource(R.drawable.user_head_img);
		}
		
		user_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a member is logged in, tapping the head image does nothing.
				if(LoginActivity.MemberID.equals("")){
					Intent intent = new Intent(MemberActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		myperson = (ListView) findViewById(R.id.myperson);
		// Keys in from pair by index with the view ids in the array below, so "icon" fills
		// list_image and "title" fills more_title; both arrays must keep the same length and
		// order.
		String[] from = {"icon","title"};
		//创建可以往其中添加多项的ArrayList<HashMap<String,Object>>类型的变量arr
		ArrayList<HashMap<String,Object>> arr = new ArrayList<HashMap<String,Object>>();
		//map用于存放键值对，做为arr中的一项arr.add(map)
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("icon",R.drawable.order_icon);
		map.put("title","我的订单");
		arr.add(map);//添加上面创建的项
		HashMap<String,Object> map1 = new HashMap<String,Object>();
		map1.put("icon",R.drawable.shouchang_icon);
		map1.put("title","我的收藏");
		arr.add(map1);//添加一项
		HashMap<String,Object> map2 = new HashMap<String,Object>();
		map2.put("icon",R.drawable.address_icon);
		map2.put("title","地址列表");
		arr.add(map2);//添加一项
		HashMap<String,Object> map3 = new HashMap<String,Object>();
		map3.put("icon",R.drawable.friend_icon);
		map3.put("title","客服");
		arr.add(map3);//添加一项
		HashMap<String,Object> map4 = new HashMap<String,Object>();
		map4.put("icon",R.drawable.llhistory_icon);
		map4.put("title","关于我们");
		arr.add(map4);//添加一项

		SimpleAdapter adapter = new SimpleAdapter(this, arr, 
				R.layout.mypersonlistinfo,
				from,new int[]{R.id.list_image,R.id.more_title});//mypersonlistinfo布局用于显示图像和文字
		myperson.setAdapter(adapter);
		
		//添加点击事件
		myperson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, matching the order the maps were added to arr: 0
				// orders, 1 favourites, 2 addresses, 3 customer service, 4 about, the only entry
				// that opens without a login.
				if (arg2==0) {
					if(LoginActivity.MemberID.equals("")){
						Intent intent = new Intent(MemberActivity.this,LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MemberActivity.this,"请先登录！", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(MemberActivity.this,MyOrderActivity.class);
						startActivity(intent);
					}
				}
				if (arg2==1) {
					if(LoginActivity.MemberID.equals("")){
						Intent intent = new Intent(MemberActivity.this,LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MemberActivity.this,"请先登录！", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(MemberActivity.this,MyFav.class);
						startActivity(intent);
					}
				}
				if (arg2==2) {
					if(LoginActivity.MemberID.equals("")){
						Intent intent = new Intent(MemberActivity.this,LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MemberActivity.this,"请先登录！", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(MemberActivity.this,MyAddress.class);
						startActivity(intent);
					}
				}
				if (arg2==3) {
					if(LoginActivity.MemberID.equals("")){
						Intent intent = new Intent(MemberActivity.this,LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MemberActivity.this,"请先登录！", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(MemberActivity.this,MyKefu.class);
						startActivity(intent);
					}
				}
				if (arg2==4) {
					Intent intent = new Intent(MemberActivity.this,AboutUs.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		 
		super.onPause();
	}
	/****************************安全退出******************************/
	@SuppressLint("NewApi")
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出該账户吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
			// Clears the login in memory and in the stored preferences, with commit() writing
			// synchronously, then restores the logged-out head image and hides the logout button.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LoginActivity.MemberID = "";
				SharedPreferences	mySharedPreferences= getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor Editor= mySharedPreferences.edit();
				Editor.putString("MemberID","");
				Editor.commit();
				user_head_img.setBackgroundResource(R.drawable.user_head_img);
				out.setVisibility(View.GONE);
				}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private long ExitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t = 10000 ms shows the hint and stores 10000; a second press at
			// 11500 gives 1500, not above 2000, so the activity finishes; one at 12500 gives 2500
			// and shows the hint again.
			if ((System.currentTimeMillis() - ExitTime) > 2000) {
				Toast.makeText(this,"再按一次退出应用！",Toast.LENGTH_SHORT).show();
				ExitTime = System.currentTimeMillis();
			} else {
				finish();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
}
