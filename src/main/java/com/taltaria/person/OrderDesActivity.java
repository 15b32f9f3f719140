/*
 * Displays one order's details, which the launching screen supplies as string extras. onCreate
 * finds the nine text views and reads each field from the Intent's extras by key. It then copies
 * each value onto its view. The back button closes the screen.
 */
package com.taltaria.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevik.jalrinex.R;

public class OrderDesActivity extends Activity { 
	String arrOrderID,arrimageurl,arrProductTitle ,arr_TotalPrice   ,arrAddress,arr_Status,
	arrZipCode,arrReceiver,arrMobile ; 
	
	Button  back_icon ;  
	TextView orderid,  ProductTitle,pric, name,  address, 
	zip,phone,  Status, TotalPrice ;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.orderdeclayout);   
		
		orderid = (TextView) findViewById(R.id.orderid);    
		ProductTitle = (TextView) findViewById(R.id.ProductTitle);       
		pric = (TextView) findViewById(R.id.pric);       
		name = (TextView) findViewById(R.id.name);    
		TotalPrice = (TextView) findViewById(R.id.TotalPrice);     
		address = (TextView) findViewById(R.id.address);     
		zip = (TextView) findViewById(R.id.zip); 
		phone = (TextView) findViewById(R.id.phone);
		Status = (TextView) findViewById(R.id.Status); 
	
		Intent intent = this.getIntent(); 
		// getExtras returns null when the launching Intent carries no extras, so callers must
		// always attach them or the getString calls below throw a NullPointerException.
		Bundle bundle = intent.getExtras();  
		 // Each key must match the one the caller used; a key that is absent yields null rather
		 // than an error.
		 arrOrderID = bundle.getString("arrOrderID"); 
		 arrimageurl = bundle.getString("arrimageurl");   
		 arrProductTitle = bundle.getString("arrProductTitle");  
		 arr_TotalPrice   = bundle.getString("arr_TotalPrice");     
		 arrAddress = bundle.getString("arrAddress");
		 arr_Status = bundle.getString("arr_Status"); 
		 arrZipCode = bundle.getString("arrZipCode");
		 arrReceiver = bundle.getString("arrReceiver");
		 arrMobile = bundle.getString("arrMobile");
		  
		
		 orderid.setText(arrOrderID);  
		 ProductTitle.setText(arrProductTitle); 
		 // The pric and TotalPrice views are both filled from the same total-price string.
		 pric.setText(arr_TotalPrice);  
		 name.setText(arrReceiver);  
		 TotalPrice.setText(arr_TotalPrice);  
		 address.setText(arrAddress);  
		 zip.setText(arrZipCode);   
		 phone.setText(arrMobile);  
		 Status.setText(arr_Status);  
		  
		 
		back_icon = (Button)findViewById(R.id.back_icon);
		
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDesActivity.this.finish();
			} 
		});
	}
	 

}
