/*
 * Collects a new shipping address from a form and hands it to a background AddAddressThread. The
 * region comes from a sliding drawer backed by the static CityPicker: either picker button opens
 * it, confirm copies province, city and county into fields and shows the picked label, and cancel
 * only closes it. A toggle keeps isdefstring and flag in step as "0"/false or "1"/true. Saving
 * checks emptiness, then phone format, then zip format, shows a dialog for the first failure, and
 * starts the thread only when all pass.
 */
package com.taltaria.setting;

import android.app.Activity;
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
import com.taldavel.util.LoginUtil;
import com.taltaria.jsonapi.AddAddressThread;
import com.fenbevik.jalrinex.R;

public class AddAddressActivity extends Activity
{
	Button back_icon,isdefault;
	String isdefstring,name,phone,address,zip;
	Button picket,time_ok,time_qx,picket2;
	String City,Province,County;
	SlidingDrawer diqu_slidingDrawer;
	ProgressBar addressprogress;
	Button saveaddress;
	EditText receiver,phoneet,addresset,ZipCodet;
	/**
	 * Mirrors isdefstring: it is true exactly when isdefstring is "1"; the boxed Boolean is
	 * unboxed by the == true comparisons.
	 */
	Boolean flag = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddress);
		receiver = (EditText)findViewById(R.id.Receiver);
		phoneet = (EditText)findViewById(R.id.phoneet);
		addresset = (EditText)findViewById(R.id.addresset);
		ZipCodet = (EditText)findViewById(R.id.ZipCodet);
		isdefault = (Button)findViewById(R.id.isdefault);
		picket = (Button) findViewById(R.id.picket);
		picket2 = (Button) findViewById(R.id.picket2);	
		diqu_slidingDrawer = (SlidingDrawer) findViewById(R.id.diqu_slidingDrawer);
		addressprogress = (ProgressBar) findViewById(R.id.addressprogress);
		saveaddress = (Button) findViewById(R.id.saveaddress); 
		// Starts as not default to match flag being false, so saving without touching the toggle
		// sends "0".
		isdefstring = "0";
		isdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the string, the flag and the drawable together, e.g. a first tap
				// gives "1", true and the select image, and a second tap restores "0".
				if(flag==true)
				{
					isdefstring = "0";
					flag = false;
					isdefault.setBackgroundResource(R.drawable.unselect);
				}
				else
				{
					isdefstring = "1";
					flag = true;
					isdefault.setBackgroundResource(R.drawable.select);
				}
			}
		});
		picket.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				
				// Hides the keyboard before opening so it does not cover the drawer; the phone
				// field's window token stands for the whole window.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(phoneet.getWindowToken(), 0);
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
				// A county equal to this literal is refused with a toast and the drawer stays
				// open, leaving the previously accepted region unchanged.
				if(CityPicker.getCouny_string().equals("市辖区"))
				{
					Toast.makeText(AddAddressActivity.this, "请选择'市辖区!'", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Copied only when accepted, so the region sent on save is the one shown; until a
					// region is first accepted all three stay null.
					Province = CityPicker.getProvince_string();
					City = CityPicker.getCity_string();
					County = CityPicker.getCouny_string();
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
		saveaddress.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				name = receiver.getText().toString();
				phone = phoneet.getText().toString();
				address = addresset.getText().toString();
				zip = ZipCodet.getText().toString();
				// The picker button's label takes part in the empty check, so an empty label
				// blocks saving.
				String string = picket.getText().toString();
				
				if(name.equals("") || zip.equals("") || phone.equals("")|| address.equals("") || string.equals("")){
					DialogUtil.showDialog(AddAddressActivity.this, "收货人/手机/邮编/地址不能为空！", false);
				}else{
					if(LoginUtil.phoneFormat(phone)){
						if(LoginUtil.ZipFormat(zip)){
							try {
								// The bar is made visible before the thread starts and is passed
								// into it; the catch only prints exceptions thrown while building
								// or starting the thread.
								addressprogress.setVisibility(View.VISIBLE);
								AddAddressThread AddAddressThread = new AddAddressThread(addressprogress,AddAddressActivity.this,name,phone,Province,City,County,address,zip,isdefstring);
								AddAddressThread.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							DialogUtil.showDialog(AddAddressActivity.this, "请输入合法邮编号码！", false);
						}
					}else{
						DialogUtil.showDialog(AddAddressActivity.this, "请输入合法手机号码！", false);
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
		// With the default toggle on, back calls finish and the key still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && flag)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
