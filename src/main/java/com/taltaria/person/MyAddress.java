/*
 * Shows the signed-in member's saved addresses. onCreate reuses the favourites layout, sets the
 * title, and passes the member ID and the progress bar to MyAddress_AsyncTask, which loads the
 * list. The add button sends a user with an empty member ID to LoginActivity with a toast.
 * Otherwise it opens AddAddressActivity. The back button closes the screen.
 */
package com.taltaria.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taltaria.jsonapi.MyAddress_AsyncTask;
import com.taltaria.setting.AddAddressActivity;
import com.fenbevik.jalrinex.R;

//我的地址
public class MyAddress extends Activity {

	Button app_search_btn, city, back_icon, user_icon ;
	ProgressBar progressBar ;
	TextView myTitle ;
	Button addaddress  ; 
	 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myfav_activity);
		myTitle = (TextView)findViewById(R.id.myTitle);
		 progressBar = (ProgressBar) findViewById(R.id.progressBar);  
		 
		  
		 myTitle.setText("我的地址");
		 
		 
		// The static LoginActivity.MemberID is read once here, so the list reflects whoever was
		// signed in when this screen was created.
		MyAddress_AsyncTask MyAddress_AsyncTask1 = new MyAddress_AsyncTask(MyAddress.this, progressBar);
		MyAddress_AsyncTask1.execute(LoginActivity.MemberID);
		 
		
		addaddress = (Button)findViewById(R.id.addaddress);
		// The add button shows on this screen.
		addaddress.setVisibility(View.VISIBLE);
		addaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(LoginActivity.MemberID.equals("")){
					Intent intent = new Intent(MyAddress.this,LoginActivity.class);
					MyAddress.this.startActivity(intent);
					Toast.makeText(MyAddress.this, "请先登录！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(MyAddress.this,AddAddressActivity.class);
					MyAddress.this.startActivity(intent);
					// Finishing here removes this screen from the back stack, so leaving
					// AddAddressActivity does not return to this list.
					MyAddress.this.finish();
				}

			}
		});
		 
		 
		 

		back_icon = (Button)findViewById(R.id.back_icon);
		
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAddress.this.finish();
			}
		});

	}
	 
}
