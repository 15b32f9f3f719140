/*
 * Shows the member's favourites. onCreate hands LoginActivity.MemberID and the progress bar to
 * MyFav_AsyncTask, which does the loading. The back button closes the screen.
 */
package com.taltaria.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.taltaria.jsonapi.MyFav_AsyncTask;
import com.fenbevik.jalrinex.R;

//我的收藏
public class MyFav extends Activity {

	Button app_search_btn, city, back_icon, user_icon ;
	ProgressBar progressBar ;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myfav_activity);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);  
		 
		 
		MyFav_AsyncTask MyFav_AsyncTask1 = new MyFav_AsyncTask(MyFav.this, progressBar);
		// Nothing in this activity starts the load again, so the list is fetched once per creation
		// of the screen.
		MyFav_AsyncTask1.execute(LoginActivity.MemberID); 
		
		 
		 
		 

		back_icon = (Button)findViewById(R.id.back_icon);
		
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyFav.this.finish();
			}
		});

	}
	 
}
