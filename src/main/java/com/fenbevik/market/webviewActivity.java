/*
 * Runs a small in-app browser: onCreate loads the wap_uri extra into a WebView with JavaScript and
 * zoom enabled, and wires back, forward, refresh, close and open-externally buttons. The
 * WebViewClient keeps navigation inside the view, sends tel links to the dialer, and on each
 * finished page records its URL in thisurl, hides the progress bar and shows refresh. The share
 * button opens thisurl in another app and is hidden when the starting URL does not begin with
 * http.
 */
package com.fenbevik.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevik.jalrinex.R;

import java.io.File;

/**
 * Shows the wap_uri extra under the wap_title extra. thisurl is static, so it is shared by every
 * instance and holds the URL of the page last shown.
 */
public class webviewActivity extends Activity {
	File coins;
	/* 公用的不可变对象 */
	public static final String PREFS_NAME = "MyRead";
	int theme;
	int riye;
	/* 变量定义 */
	Boolean show;
	/* 控件定义 */
	WebView tianyiWebView;
	TextView title;
	public static String wap_title;
	public static String clientID;
	ProgressBar webProgressBar;
	Button left_icon, right_icon, close, share_action,meng_riye,refresh_icon;

	public static String thisurl="";//那当前加载的url
	String book_url;
	
	/**
	 * Called when the activity is first created.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianyiwebview);
		/* 取得传递过来的URI地址 */
		Intent intent =this.getIntent();
	   Bundle bundle = intent .getExtras();
		wap_title = bundle.getString("wap_title");
		book_url = bundle.getString("wap_uri");
		// Seeding thisurl here lets the share check below run before any page has finished
		// loading.
		thisurl=book_url;
		tianyiWebView = (WebView) findViewById(R.id.tianyiWebView);
		title = (TextView) findViewById(R.id.wap_title);
		// 使用进度条
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		// android 代码设置WebView
		WebSettings mWebSettings = tianyiWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		// Zoom works by pinch gestures while the on-screen zoom buttons stay hidden.
		mWebSettings.setDisplayZoomControls(false);
	    
		
		tianyiWebView.loadUrl(book_url);
		title.setText(wap_title);
		tianyiWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				thisurl=url;//覆盖为当前显示页面的URL(跟随链接、后退、前进)
				webProgressBar.setVisibility(View.GONE);
				// refresh_icon is assigned later in onCreate, but this callback runs only after
				// onCreate has returned, so the field is set by then.
				refresh_icon.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
				// Links starting with "tel" open the dialer instead of loading here; every other
				// URL is loaded in this same view.
				if(url.startsWith("tel")){
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url))); 
				}else{
				view.loadUrl(url);}
				// Returning true tells the WebView this method has handled the URL, so it does not
				// load it a second time itself.
				return true;
			}
		});
		
		// end 设置WebView
		share_action=(Button) findViewById(R.id.share_action);
		// Checked once, against the starting URL; pages reached later never show or hide the
		// button again.
		if(!thisurl.startsWith("http")){
			share_action.setVisibility(View.GONE);
		}
	
		share_action.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Checked again on click because thisurl follows navigation, e.g. after moving to
				// a non-http page the click does nothing.
				if(thisurl.startsWith("http")){
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(thisurl)));
				}
			}
		});		
		/*
		 * 后退按钮 
		 */
		left_icon=(Button) findViewById(R.id.left_icon);
		
		left_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tianyiWebView.canGoBack()){
					tianyiWebView.goBack();
				}
			}
		});
		/*
		 * 前进按钮
		 */
		right_icon=(Button) findViewById(R.id.right_icon);
		
		right_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tianyiWebView.canGoForward()){
					tianyiWebView.goForward();
				}
			}
		});
		
		
		refresh_icon=(Button) findViewById(R.id.refresh_icon);
		
		refresh_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tianyiWebView.reload();
			}
		});
		
		// 关闭按钮
		close=(Button) findViewById(R.id.closeweb);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webviewActivity.this.finish();
			}
		});
		// end 关闭按钮
		
	}

	// when click system key "back"
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only at its start does it fall through to the
		// normal back handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && tianyiWebView.canGoBack()) {
			tianyiWebView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
