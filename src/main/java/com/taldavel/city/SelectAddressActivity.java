/*
 * Shows a city picker and a button that, when tapped, either warns about the county choice or
 * toasts the full picked string and hides both views.
 */
package com.taldavel.city;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fenbevik.jalrinex.R;

public class SelectAddressActivity extends Activity{  
    Button button1;
    private CityPicker cityPicker;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.address_select);  
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
		button1 = (Button) findViewById(R.id.button1);
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses CityPicker's static getters, so the check reads state held at class level
				// rather than through the cityPicker field, and a null county string would throw
				// here.
				if(CityPicker.getCouny_string().equals("市辖区")){
					Toast.makeText(SelectAddressActivity.this, "请选择'市辖区!'", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(SelectAddressActivity.this, CityPicker.getPicker_string(), Toast.LENGTH_LONG).show();
					cityPicker.setVisibility(View.GONE);
					button1.setVisibility(View.GONE);
				}
				
			}
		});
    }  
}
