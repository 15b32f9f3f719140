/*
 * Edits a stored address: onCreate fills the shared form layout from the launching Intent's
 * extras, and saving sends the edited values with the original AddressID to a background
 * EditAddressThread. Region choice goes through the static CityPicker and a sliding drawer, whose
 * confirm updates my_Province, my_City and my_County. my_isdefstring holds 0 or 1 and flag mirrors
 * it; both are set from the incoming IsDefault and flipped together by the toggle. Saving checks
 * only that the four text fields are non-empty.
 */
package com.taltaria.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.taldavel.city.CityPicker;
import com.taldavel.util.DialogUtil;
import com.taltaria.jsonapi.EditAddressThread;
import com.fenbevik.jalrinex.R;

public class EditAddressActivity extends Activity{
	Button back_icon,isdefault; 
	Button picket,time_ok,time_qx,picket2;
	SlidingDrawer diqu_slidingDrawer;
	ProgressBar addressprogress;
	Button saveaddress;
	EditText receiver,phoneet,addresset,ZipCodet;
	/**
	 * These hold the values from the extras and are overwritten by the form and the drawer before
	 * saving; my_AddressID is assigned only in onCreate and passed unchanged.
	 */
	String my_receiver,my_phone,my_Province,my_City,my_County,my_address,my_ZipCode,my_AddressID;
	int my_isdefstring = 0;
	Boolean flag = true;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddress);
		receiver = (EditText)findViewById(R.id.Receiver);
		phoneet = (EditText)findViewById(R.id.phoneet);
		addresset = (EditText)findViewById(R.id.addresset);
		ZipCodet = (EditText)findViewById(R.id.ZipCodet);
		picket = (Button) findViewById(R.id.picket);
		picket2 = (Button) findViewById(R.id.picket2);
		isdefault = (Button)findViewById(R.id.isdefault);
		diqu_slidingDrawer = (SlidingDrawer) findViewById(R.id.diqu_slidingDrawer);
		addressprogress = (ProgressBar) findViewById(R.id.addressprogress);
		saveaddress = (Button) findViewById(R.id.saveaddress); 
		Intent intent = getIntent();
		// Expects extras with string keys AddressID, Receiver, Mobile, Province, City, County,
		// Address and ZipCode and an int IsDefault; a missing string key yields null and a missing
		// IsDefault yields 0.
		Bundle b = intent.getExtras();
		my_AddressID = b.getString("AddressID");
		my_receiver = b.getString("Receiver");
		my_phone = b.getString("Mobile");
		my_Province = b.getString("Province");
		my_City = b.getString("City");
		my_County = b.getString("County");
		my_address = b.getString("Address");
		my_ZipCode = b.getString("ZipCode");
		my_isdefstring = b.getInt("IsDefault");
		
        
        // Seeds the shared CityPicker with the stored region, so confirming the drawer untouched
        // keeps it; without this, the confirm would take whatever it last held.
        CityPicker.setProvince_string(my_Province);
        CityPicker.setCity_string(my_City);
        CityPicker.setCouny_string(my_County);
        
        receiver.setText(my_receiver);
        phoneet.setText(my_phone);
        // The label shows only province and city, e.g. province P and city C give "P C"; the
        // county is kept in my_County and the picker.
        picket.setText(my_Province + " " + my_City);
        addresset.setText(my_address);
        ZipCodet.setText(my_ZipCode);
		saveaddress.setText("修 改");
		// Normalizes the incoming value: 0 stays 0 with flag false, and any other value, e.g. 2,
		// becomes 1 with flag true and the select image.
		if(my_isdefstring == 0)
		{
			my_isdefstring = 0;
			isdefault.setBackgroundResource(R.drawable.unselect);
			flag = false;
		}
		else
		{
			my_isdefstring = 1;
			isdefault.setBackgroundResource(R.drawable.select);
			flag = true;
		}
		
		picket.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Unlike picket2, this button opens the drawer without hiding the keyboard.
				diqu_slidingDrawer.open();
			}
		});
		picket2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(phoneet.getWindowToken(), 0);
				diqu_slidingDrawer.open();
			}
		});
		time_ok = (Button) findViewById(R.id.time_ok);
		time_ok.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// As on the add screen, the region is copied only when accepted, so save sends the
				// one shown.
				if(CityPicker.getCouny_string().equals("市辖区"))
				{
					Toast.makeText(EditAddressActivity.this, "请选择'市辖区!'", Toast.LENGTH_LONG).show();
				}
				else
				{
					my_Province = CityPicker.getProvince_string();
					my_City = CityPicker.getCity_string();
					my_County = CityPicker.getCouny_string();
					picket.setText(CityPicker.getPicker_string());
					diqu_slidingDrawer.close();
				}
			}
		});
		time_qx = (Button) findViewById(R.id.time_qx);
		time_qx.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				diqu_slidingDrawer.close();
			}
		});
		isdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the int, the flag and the drawable together, so my_isdefstring stays 1
				// exactly when flag is true.
				if(flag==true)
				{
					my_isdefstring = 0;
					flag = false;
					isdefault.setBackgroundResource(R.drawable.unselect);
				}
				else
				{
					my_isdefstring = 1;
					flag = true;
					isdefault.setBackgroundResource(R.drawable.select);
				}
			}
		});
		saveaddress.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The region sent is the last one accepted in the drawer, the stored one if none was.
				my_receiver = receiver.getText().toString();
				my_phone = phoneet.getText().toString();
				my_address = addresset.getText().toString();
				my_ZipCode = ZipCodet.getText().toString();
				// The region plays no part in this test; it is whatever my_Province, my_City and
				// my_County hold, and phone and zip formats are not checked here.
				if(my_receiver.equals("") || my_ZipCode.equals("") || my_phone.equals("")|| my_address.equals("")){
					DialogUtil.showDialog(EditAddressActivity.this, "邮编不能为空！", false);
				}else{
					try {
						addressprogress.setVisibility(View.VISIBLE);
						// my_isdefstring+"" turns the int into "0" or "1" for the thread, which
						// also receives the progress bar shown just before.
						EditAddressThread EditAddressThread = new EditAddressThread(addressprogress,EditAddressActivity.this,my_AddressID,my_receiver,my_phone,my_Province,my_City,my_County,my_address,my_ZipCode,my_isdefstring+"");
						EditAddressThread.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the add screen, back calls finish only when flag is true and the key still reaches
		// the superclass; here flag starts from the stored IsDefault.
		if (keyCode == KeyEvent.KEYCODE_BACK && flag)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	}
