/*
 * Login screen offering phone-and-password login, WeChat login through the UMeng social SDK, and
 * links to registration and password recovery. Saved credentials in the "User_name" preferences
 * prefill the form, and a "username" extra prefills the name after registration. Password login
 * hands both strings to a LoginThread; WeChat login runs a two-step callback chain ending in an
 * AuthLoginThread. The static MemberID is read by MemberActivity, which treats an empty value as
 * logged out.
 */
package com.taltaria.person;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taldavel.util.DialogUtil;
import com.taltaria.jsonapi.AuthLoginThread;
import com.taltaria.jsonapi.LoginThread;
import com.fenbevik.jalrinex.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends Activity {
	EditText NameEditText, PassEditText; 
	ProgressBar loginprogress;

	Button back_icon, load,reg,forget;
	ImageView qq_normal;
	ImageView weixin_normal;

	String message;
	String strNameEditText, strPassEditText;
	
	private static String memberurl = "";
	
	/**
	 * Shared login state; the empty string means no member is logged in, and MemberActivity's
	 * logout resets it to "".
	 */
	public static String MemberID = "";
	public static String NickName;
	
	/**
	 * Assigned only when the WeChat icon is tapped; umAuthListener calls getPlatformInfo on it, so
	 * that callback relies on the tap having happened first.
	 */
	UMShareAPI mShareAPI = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);

		Bundle bundle = getIntent().getExtras();
		
		qq_normal = (ImageView)findViewById(R.id.qq_normal);
		qq_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ login only shows a toast.
				Toast.makeText(LoginActivity.this, "稍后开通", Toast.LENGTH_SHORT).show();
			}
		});
		
		weixin_normal = (ImageView)findViewById(R.id.weixin_normal);
		weixin_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareAPI = UMShareAPI.get(LoginActivity.this);
		        mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
			}
		});
		
		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		forget = (Button) findViewById(R.id.forget);
		forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,FindPwdActivity.class);
				startActivity(intent);
			}
		});
		
		NameEditText = (EditText) findViewById(R.id.NameEditText);
		PassEditText = (EditText) findViewById(R.id.PassEditText);
		loginprogress  = (ProgressBar)findViewById(R.id.loginprogress);
		// getString returns "" when a key is absent, which is why the name is compared with "";
		// the password is filled only when a saved name exists.
		SharedPreferences	settings = getSharedPreferences("User_name", MODE_PRIVATE);					
		System.out.println("settings = "+settings);
		String  strName = settings.getString("strNameEditText", "");
		String  strPass = settings.getString("strPassEditText", "");
		if(strName.equals("")){
			System.out.println("strName.equals null ");
		}
		else{
			System.out.println("strName.equals");
			NameEditText.setText(strName);
			PassEditText.setText(strPass);
		}
		
		// Any extras at all are taken as a return from registration, so the success toast shows
		// whenever a bundle is present; a username equal to the literal text "null" is not copied
		// into the field.
		if (bundle != null) {
			strNameEditText = bundle.getString("username");
			if(!strNameEditText.equals("null")){
				NameEditText.setText(strNameEditText);
			}
			Toast.makeText(this, "恭喜，注册成功！", Toast.LENGTH_SHORT).show();
		}
		button();
	}
	
	/****************************************************登录部分************************************************/
	private UMAuthListener umAuthListener = new UMAuthListener() {
        // First step of WeChat login: once authorization completes, the profile is requested and
        // delivered to InfoAuthListener.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, InfoAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "登录失败"+t+"   \naction="+action, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    
    //授权用户信息回调
    private UMAuthListener InfoAuthListener =new UMAuthListener(){
        @Override
		public void onComplete(SHARE_MEDIA platform, int action,Map<String, String> data) {
            // The openid becomes the uid, passed with screen_name, profile_image_url and gender to
            // AuthLoginThread, which runs on its own thread.
            String uid=data.get("openid");            
            AuthLoginThread authLoginThread = new AuthLoginThread(LoginActivity.this, uid, data.get("screen_name"), data.get("profile_image_url"), data.get("gender"));
			authLoginThread.start();
        }
        @Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "登录失败"+t+"   \naction="+action, Toast.LENGTH_SHORT).show();
        }
        
        @Override
		public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the UMeng SDK so the WeChat authorization result can reach the
        // listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /***************************************登录部分***************************************************************/

	private void button() {
		reg = (Button) findViewById(R.id.register);
		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				// Login is finished when registration opens, so pressing back from registration
				// does not return here.
				finish();
			}
		});

		load = (Button) findViewById(R.id.load);
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strNameEditText = NameEditText.getText().toString();
				strPassEditText = PassEditText.getText().toString();

				// The check is on the raw text, so a field holding only spaces passes.
				if (strNameEditText.equals("") || strPassEditText.equals("")) {
					DialogUtil.showDialog(LoginActivity.this, "手机号码，密码不能为空！",
							false);
				} 
				
				else {
					try {
						loginprogress.setVisibility(View.VISIBLE);
						// start() returns at once, so the progress bar is hidden again straight
						// after the thread is launched.
						LoginThread LoginThread = new LoginThread(
								LoginActivity.this, strNameEditText,
								strPassEditText);
						LoginThread.start();
						loginprogress.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
