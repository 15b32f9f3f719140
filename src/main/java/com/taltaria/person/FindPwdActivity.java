/*
 * Holds fields for phone number, code entry, progress and buttons, but onCreate only calls the
 * superclass, so no layout is set and no field is assigned.
 */
package com.taltaria.person;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

public class FindPwdActivity extends Activity{

	Button GetCode;
	EditText phone_number;
	EditText giveCode;
	Button next;
	String strPhoneEditText,strCode,strgiveCodeEditText;
	ProgressBar regprogress;
	Button back_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
