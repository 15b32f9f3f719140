/*
 * Static about screen with a fixed title and description text, and a back button that finishes the
 * activity.
 */
package com.taltaria.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevik.jalrinex.R;

//关于我们
public class AboutUs extends Activity {

	Button back_icon;
	TextView myTitle, textView1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_activity);

		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText("关于我们");
		textView1 = (TextView) findViewById(R.id.textView1);
		// The text is set in code, so it replaces whatever text the layout gives textView1.
		textView1.setText("本商城为您提供精选商品、正品保障和贴心服务，"
				+ "支持余额支付，满额包邮。\n如有问题请联系客服，我们将竭诚为您服务。");

		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutUs.this.finish();
			}
		});
	}
}
