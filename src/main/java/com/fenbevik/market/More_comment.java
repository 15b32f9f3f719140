/*
 * Shows every comment for one product. It reads ProductID from the launching intent, starts
 * ProductAllCom_AsyncTask with that ID and the progress bar, titles the screen, and closes when
 * the back button is tapped.
 */
package com.fenbevik.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltaria.jsonapi.ProductAllCom_AsyncTask;
import com.fenbevik.jalrinex.R;

public class More_comment extends Activity {
	Button back_icon;
	String ProductID;
	ProgressBar progressBar;
	TextView myTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfav_activity);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		Intent intent = getIntent();
		// The launching intent must carry extras containing ProductID; getExtras() returns null
		// otherwise and this line throws.
		ProductID = intent.getExtras().getString("ProductID");
		ProductAllCom_AsyncTask productAllCom_AsyncTask = new ProductAllCom_AsyncTask(
				More_comment.this, progressBar);
		// Passes the product ID followed by two fixed string arguments.
		productAllCom_AsyncTask.execute(ProductID, "1", "0");
		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText("所有评论");
	}
}
