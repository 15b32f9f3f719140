/*
 * Registration screen for phone, password and verification code. The get-code button checks the
 * phone number and disables itself. It then starts a countdown thread and a GetCodeThread to
 * request the code. The countdown posts one message per second to the handler, which updates the
 * button label and re-enables it at the end. The confirm button checks that all three fields are
 * filled and that the phone is well formed, then shows the spinner and starts RegisterThread.
 * onDestroy interrupts the countdown.
 */
package com.taltaria.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.taldavel.util.DialogUtil;
import com.taldavel.util.LoginUtil;
import com.taltaria.jsonapi.GetCodeThread;
import com.taltaria.jsonapi.RegisterThread;
import com.fenbevik.jalrinex.R;

public class RegisterActivity extends Activity{
	
	String strPhoneEditText,strPassEditText,strCode;		 
	Button GetCode,back_icon ,queren ,  xieyibt  ;
	EditText  phone_number ,PassEditText, yancode ;
	ProgressBar regprogress ;
	
	   /**
	    * Shared by both sides: the countdown thread reads it once as its loop start, while the
	    * handler decrements it and resets it to 60 on the last tick.
	    */
	   int seconds = 60;
	   /** The running countdown, interrupted when the screen is destroyed. */
	   MyLeftThread MyThread;
	 
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.registerlayout);
			editview();
			button(); 
		}	
		@Override
		protected void onDestroy() {
			// 离开页面时停止倒计时
			if (MyThread != null) {
				MyThread.interrupt();
			}
			super.onDestroy();
		}
		private void editview(){  
			phone_number = (EditText)findViewById(R.id.phone_number); 
			PassEditText = (EditText)findViewById(R.id.PassEditText);
			yancode = (EditText)findViewById(R.id.yancode); 
			GetCode = (Button)findViewById(R.id.GetCode); 
			
			xieyibt = (Button)findViewById(R.id.xieyibt); 
			regprogress = (ProgressBar) findViewById(R.id.regprogress);  
			
		}
		private void button(){
			back_icon = (Button)findViewById(R.id.back_icon); 
			back_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					RegisterActivity.this.finish();
				} 
			});
			 
			
			GetCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					strPhoneEditText = phone_number.getText().toString();
					if(strPhoneEditText.equals("")){   
						DialogUtil.showDialog(RegisterActivity.this,"手机号码不能为空！", false);
					}else if(LoginUtil.phoneFormat(strPhoneEditText)){ 
						// Keeps a second countdown from starting until the handler re-enables the
						// button.
						GetCode.setClickable(false);
						MyThread = new MyLeftThread();
						MyThread.start();
						GetCodeThread getCodeThread =  new  GetCodeThread(RegisterActivity.this,strPhoneEditText); 
						getCodeThread.start();	
					}else{
						DialogUtil.showDialog(RegisterActivity.this,"请输入合法手机号码！", false);
					}
				}
			}); 
			xieyibt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					
				}
			});  
			queren = (Button)findViewById(R.id.queren); 
			queren.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					
					strPhoneEditText = phone_number.getText().toString();  
					strPassEditText = PassEditText.getText().toString();   
					strCode = yancode.getText().toString();
					// Any one empty field raises the same single dialog and nothing is sent.
					if(strPhoneEditText.equals("")||strPassEditText.equals("")||strCode.equals("")){ 
						DialogUtil.showDialog(RegisterActivity.this,"手机号码，密码，验证码不能为空！", false);
				 }else {
					if(LoginUtil.phoneFormat(strPhoneEditText)){  
							try {  
									// The spinner shows while RegisterThread runs.
									regprogress.setVisibility(View.VISIBLE);
									RegisterThread RegisterThread1 = new RegisterThread(RegisterActivity.this,strPhoneEditText,strPassEditText,strCode); 
									RegisterThread1.start();
							} catch (Exception e) { 
									e.printStackTrace();
							}   
					 }else{
						 DialogUtil.showDialog(RegisterActivity.this,"请输入手机号码！", false);
					 }	 
				 } 
			  }
		   });  
		}
		
		/**
		 * Sends a message with what = 1 every second, one for each second of the countdown, then
		 * ends. Any exception, interruption included, ends it early.
		 */
		public class MyLeftThread extends Thread {
			//每秒发送一次倒计时消息
			@Override
			public void run() {
				// With seconds at 60 the loop runs 60 times, matching the 60 ticks the handler
				// needs to count 59 down to 1 and then reset.
				for (int left = seconds; left > 0; left--) {
					try {
						// The interrupt from onDestroy makes sleep throw, and the catch returns,
						// so no messages are posted after the screen is gone.
						Thread.sleep(1000);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (Exception e) {
						return;
					}
				}
			}
		}	
		
		 
		/**
		 * Created during field initialisation on the main thread, so handleMessage runs on the UI
		 * thread; that is why the countdown thread posts messages instead of touching GetCode
		 * itself.
		 */
		final Handler handler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Example: from 60 the first tick shows 59, and the 59th tick shows 1. The
					// 60th tick finds 1, resets to 60 and restores the button.
					if (seconds > 1) {
						seconds--;
						GetCode.setText("    剩下" + seconds + "秒    ");
					} else {
						seconds = 60;
						GetCode.setClickable(true);
						GetCode.setText("重新获取验证码");
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

}
