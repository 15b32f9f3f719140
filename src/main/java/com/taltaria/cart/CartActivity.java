/*
 * Shows the signed-in member's cart. MyCart_AsyncTask loads the list for LoginActivity.MemberID on
 * create and again on every resume, so coming back to the screen refreshes it. The delete-all
 * button starts a CartDelAllThread and switches the screen to its empty state at once. The back
 * key must be pressed twice within two seconds to close the screen.
 */
package com.taltaria.cart;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taltaria.jsonapi.CartDelAllThread;
import com.taltaria.jsonapi.MyCart_AsyncTask;
import com.taltaria.person.LoginActivity;
import com.fenbevik.jalrinex.R;

public class CartActivity extends Activity {

	EditText number;

	TextView myTitle;

	int num = 1;

	ProgressBar progressBar;

	Button del_all;
	
	private ImageView empty;

	LinearLayout commit_layout;

	private ListView myFavlist;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycart_activity);
		number = (EditText) findViewById(R.id.number);
		myTitle = (TextView) findViewById(R.id.myTitle);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		myTitle.setText("我的购物车");
		empty = (ImageView) findViewById(R.id.empty);
		commit_layout = (LinearLayout) findViewById(R.id.commit_layout);

		myFavlist = (ListView) findViewById(R.id.myFavlist);

		MyCart_AsyncTask MyCart_AsyncTask = new MyCart_AsyncTask(this,
				progressBar);
		MyCart_AsyncTask.execute(LoginActivity.MemberID);
		
		del_all = (Button) findViewById(R.id.del_all);
		
		
		del_all.setOnClickListener(new  Button.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The views below change right away and do not wait for the thread to finish.
				CartDelAllThread CartDelAllThread = new CartDelAllThread(CartActivity.this, LoginActivity.MemberID);
				CartDelAllThread.start();
				empty.setVisibility(View.VISIBLE);
				commit_layout.setVisibility(View.GONE);
				myFavlist.setVisibility(View.GONE);
			}
			
		});
	}
	@Override
	protected void onResume() {
		MyCart_AsyncTask MyCart_AsyncTask = new MyCart_AsyncTask(this,
				progressBar);
		MyCart_AsyncTask.execute(LoginActivity.MemberID);	
		super.onResume();
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
	 * the first press always prompts.
	 */
	private long ExitTime = 0;
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean isQuit = false;
		// Example: a press at 10000 ms with ExitTime 0 shows the toast and stores 10000. A second
		// press at 11500 ms is 1500 ms later, not over 2000, so the activity finishes. Back never
		// reaches super.onKeyDown, so only this code closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			if(System.currentTimeMillis() - ExitTime > 2000){ 
				Toast.makeText(this, "再按一次退出应用！",
						Toast.LENGTH_SHORT).show(); 
				ExitTime = System.currentTimeMillis(); 
			} else {
					finish();
					isQuit =true;
			} 
		} else {
			isQuit = super.onKeyDown(keyCode, event); 
		} 
		return isQuit; 
	}

}
