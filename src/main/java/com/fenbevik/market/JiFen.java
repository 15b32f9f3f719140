/*
 * Lists items in a grid under the title passed as the SortTitle extra, reusing the forum list
 * layout. GetJifenAsyncTask receives the GridView and fills it in the background; the progress bar
 * is hidden from the start.
 */
package com.fenbevik.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltaria.jsonapi.GetJifenAsyncTask;
import com.fenbevik.jalrinex.R;

public class JiFen extends Activity {
    TextView myTitle;
    GridView bbsview;
    private long ExitTime = 0;
    ProgressBar progressBar;
    Button back_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybbs_activity);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String SortTitle = bundle.getString("SortTitle");

        myTitle = (TextView) findViewById(R.id.myTitle);
        myTitle.setText(SortTitle);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        bbsview = (GridView) findViewById(R.id.bbsview);
        // A transparent selector stops the grid from drawing its default highlight on pressed
        // items.
        bbsview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        GetJifenAsyncTask getJifenAsyncTask = new GetJifenAsyncTask(this,bbsview);
        // Started once from onCreate with the argument "1".
        getJifenAsyncTask.execute("1");
    }

}
