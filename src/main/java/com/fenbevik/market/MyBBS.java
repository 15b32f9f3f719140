/*
 * Shows the forum list. It hands the grid and progress bar to GetBBS_AsyncTask, runs the task with
 * "1", and requires back to be pressed twice within 2 s before finishing.
 */
package com.fenbevik.market;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taltaria.jsonapi.GetBBS_AsyncTask;
import com.fenbevik.jalrinex.R;

public class MyBBS extends Activity {
	GridView bbsview;
	ProgressBar progressBar;
	private long ExitTime = 0;
	Button back_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybbs_activity);

		bbsview = (GridView) findViewById(R.id.bbsview);
		// A transparent selector hides the grid's highlight on touch.
		bbsview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		GetBBS_AsyncTask getBBS_AsyncTask = new GetBBS_AsyncTask(
				MyBBS.this, progressBar, bbsview);
		getBBS_AsyncTask.execute("1");

	}

	/**
	 * The first back press shows a toast and records the time. A second press within 2000 ms
	 * finishes the activity, and a later press restarts the window.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - ExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出应用！", Toast.LENGTH_SHORT).show();
				ExitTime = System.currentTimeMillis();
				return false;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
