/*
 * Shows a screen headed by the "title" string from the launching intent, then starts a
 * Search_AsyncTask with that title and "1", handing it this activity and the progress bar. A back
 * button ends the screen.
 */
package com.fenbevik.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltaria.jsonapi.Search_AsyncTask;
import com.fenbevik.jalrinex.R;

public class MySearch extends Activity {

	ProgressBar progressBar;
	TextView myTitle;
	String title;
	Button city, back_icon, user_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfav_activity);
		Intent intent = getIntent();
		title = intent.getExtras().getString("title");
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The progress bar must be looked up before the task is built, since the task receives it.
		Search_AsyncTask search_AsyncTask = new Search_AsyncTask(this, progressBar);
		search_AsyncTask.execute(title,"1");
		
		
		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing the activity returns to the previous screen on the back stack.
				finish();
			}
		});
		
	}
}
