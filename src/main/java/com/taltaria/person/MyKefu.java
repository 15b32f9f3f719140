/*
 * A contact screen with two actions: the back button closes it, and the phone button hands a fixed
 * tel: URI to the system dialer.
 */
package com.taltaria.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fenbevik.jalrinex.R;

//客服
public class MyKefu extends Activity {

	Button app_search_btn, back_icon, user_icon ,myphone
	;
	ProgressBar progressBar ;
	 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kefu_activity);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);   
		
		
		back_icon = (Button)findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyKefu.this.finish();
			}
		}); 
		myphone = (Button)findViewById(R.id.myphone);
		myphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				Uri uri = Uri.parse("tel:4000000000"); 
				// ACTION_DIAL only opens the dialer with the number filled in and leaves placing
				// the call to the user, so no call permission is needed for it.
				Intent intent = new Intent(Intent.ACTION_DIAL,uri); 
				MyKefu.this.startActivity(intent);  
			}
		});

	}
	 
}
