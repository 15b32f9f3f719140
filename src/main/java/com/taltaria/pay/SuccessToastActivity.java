/*
 * Shows the purchase-success screen and finishes itself when the close button is tapped, returning
 * to the activity below it on the back stack.
 */
package com.taltaria.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenbevik.jalrinex.R;

public class SuccessToastActivity extends Activity {
	Button close;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buy_success);
		close = (Button) findViewById(R.id.closeweb);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
