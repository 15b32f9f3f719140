/*
 * Waits two seconds on a worker thread, then hides welcome_img on the UI thread through
 * runOnUiThread, so the context must be an Activity.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class CloseThread extends Thread {
	private Context context = null;
	String username;
	String password;
	String Email;
	String message;
	String Obj = "";
	private ImageView welcome_img;

	public CloseThread(Context context,ImageView welcome_img) {
		super();
		this.context = context;
		this.welcome_img =welcome_img;
	}
	@Override
	public void run() {
		
		try {
		      // If the thread is interrupted, the sleep ends early and the image is hidden at
		      // once.
		      Thread.sleep(2000);
		    }
		    catch (InterruptedException e) {
		      e.printStackTrace();
		    }
		    ((Activity) context).runOnUiThread(new Runnable() {
		      public void run() {
		        welcome_img.setVisibility(View.GONE);
		      }
		    });
	}
}
