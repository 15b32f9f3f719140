/*
 * Shows a grid under the title passed in the SortTitle extra: onCreate sets the title, makes the
 * grid's selector transparent and hands the progress bar and grid to GetBBS_AsyncTask, started
 * with the argument "2".
 */
package com.fenbevik.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltaria.jsonapi.GetBBS_AsyncTask;
import com.fenbevik.jalrinex.R;

public class QingGan extends Activity{
TextView myTitle;
Button back_icon;
ProgressBar progressBar;
GridView bbsview;
public void onCreate(Bundle savedInstanceState) 
{
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mybbs_activity);
    Intent intent=getIntent();
	// getExtras() is null when the Intent has no extras, so the SortTitle extra must be supplied.
	String SortTitle = intent.getExtras().getString("SortTitle");
	myTitle=(TextView) findViewById(R.id.myTitle);
	myTitle.setText(SortTitle);
	bbsview=(GridView) findViewById(R.id.bbsview);
	// A transparent selector removes the highlight drawn behind a pressed or focused grid item.
	bbsview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	
	progressBar=(ProgressBar) findViewById(R.id.progressBar);
	GetBBS_AsyncTask getBBS_AsyncTask=new GetBBS_AsyncTask(this,progressBar,bbsview);
	getBBS_AsyncTask.execute("2");
}

private long ExitTime = 0;
}
