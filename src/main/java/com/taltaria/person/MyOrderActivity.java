/*
 * Order list screen. It starts MyOrder_AsyncTask for the logged-in member, passing the progress
 * bar the task should hide, and finishes when back is tapped.
 */
package com.taltaria.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.taltaria.jsonapi.MyOrder_AsyncTask;
import com.fenbevik.jalrinex.R;

//我的订单
public class MyOrderActivity extends Activity {

	Button back_icon;
	ProgressBar orderprogressBar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myorderlayout);

		orderprogressBar = (ProgressBar) findViewById(R.id.orderprogressBar);

		// 订单列表由任务填入listView1
		MyOrder_AsyncTask MyOrder_AsyncTask1 = new MyOrder_AsyncTask(MyOrderActivity.this, orderprogressBar);
		// LoginActivity.MemberID is read at creation, so the list belongs to whoever was logged in
		// at that moment.
		MyOrder_AsyncTask1.execute(LoginActivity.MemberID);

		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderActivity.this.finish();
			}
		});
	}
}
