/*
 * Lists the products of one category in a grid and opens a product's detail screen when one is
 * tapped. The category title and ID come from the launching intent. Each sort button resets to
 * page 1, sets a Type code, recolours the buttons and starts a new ListPro_AsyncTask with that
 * page, the ID, the code and five "0" arguments. The same call runs once at startup. A tap reads
 * the product ID by position from the static ListPro_AsyncTask.ProductID, so that list must match
 * the grid's order. Resume and pause are reported to Umeng analytics.
 */
package com.taltaria.fenlei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltaria.jsonapi.ListPro_AsyncTask;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.ProductDec;
import com.umeng.analytics.MobclickAgent;

public class FenLei extends Activity {

	// 商品列表
	private GridView fenleigridView, diqugridView, biaoqiangridView;

	private ProgressBar progressBar;

	private Handler handler;

	private String CategoryID;

	private Button mustnew, hot, com_2, values;

	private int pageid = 1;

	/**
	 * Sort code sent to the task: 2 for mustnew, 1 for hot, 0 for com_2.
	 */
	private int Type = 0;

	private Button closeweb;

	private String title;

	private TextView fenlei;

	private Boolean maxdata;

	private GridView gridview = null;

	private Integer pid = 0, tid = 0, sid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenleiactivity);

		Intent intent = this.getIntent();
		// The activity needs extras holding SortTitle and CategoryID. If it is launched without
		// extras, b is null and getString throws NullPointerException.
		Bundle b = intent.getExtras();
		title = b.getString("SortTitle");
		CategoryID = b.getString("CategoryID");
		Type = 2;

		setTiTle();

		handler = new Handler();
		gridview = (GridView) findViewById(R.id.goodsview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setOnItemClickListener(new ItemClickListener());
		progressBar = (ProgressBar) findViewById(R.id.sortprogressBar);

		closeweb = (Button) findViewById(R.id.closeweb);

		closeweb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FenLei.this.finish();
			}
		});

		mustnew = (Button) findViewById(R.id.mustnew);
		hot = (Button) findViewById(R.id.hot);
		com_2 = (Button) findViewById(R.id.com);
		values = (Button) findViewById(R.id.values);

		// Type was just set to 2, so this takes the else branch and mustnew starts highlighted,
		// matching the initial load.
		if (Type == 1) {
			hot.setTextColor(getResources().getColor(R.color.themebg));
		} else {
			mustnew.setTextColor(getResources().getColor(R.color.themebg));
		}

		mustnew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mustnew.setTextColor(getResources().getColor(R.color.themebg));
				hot.setTextColor(getResources().getColor(R.color.black));
				com_2.setTextColor(getResources().getColor(R.color.black));
				values.setTextColor(getResources().getColor(R.color.black));
				// The bar is made visible before the request so it shows while the task runs.
				progressBar.setVisibility(View.VISIBLE);
				// Resetting to page 1 makes each new sort order start from its first page.
				pageid = 1;
				Type = 2;
				ListPro_AsyncTask ListPro_AsyncTask = new ListPro_AsyncTask(
						FenLei.this, progressBar, gridview);
				ListPro_AsyncTask.execute(pageid + "", CategoryID, Type
						+ "", "0", "0", "0", "0", "0");
			}
		});

		hot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mustnew.setTextColor(getResources().getColor(R.color.black));
				hot.setTextColor(getResources().getColor(R.color.themebg));
				com_2.setTextColor(getResources().getColor(R.color.black));
				values.setTextColor(getResources().getColor(R.color.black));
				progressBar.setVisibility(View.VISIBLE);
				pageid = 1;
				Type = 1;
				ListPro_AsyncTask ListPro_AsyncTask = new ListPro_AsyncTask(
						FenLei.this, progressBar, gridview);
				ListPro_AsyncTask.execute(pageid + "", CategoryID, Type
						+ "", "0", "0", "0", "0", "0");
			}
		});

		com_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mustnew.setTextColor(getResources().getColor(R.color.black));
				hot.setTextColor(getResources().getColor(R.color.black));
				com_2.setTextColor(getResources().getColor(R.color.themebg));
				values.setTextColor(getResources().getColor(R.color.black));
				progressBar.setVisibility(View.VISIBLE);
				pageid = 1;
				Type = 0;
				ListPro_AsyncTask ListPro_AsyncTask = new ListPro_AsyncTask(
						FenLei.this, progressBar, gridview);
				ListPro_AsyncTask.execute(pageid + "", CategoryID, Type
						+ "", "0", "0", "0", "0", "0");
			}
		});

		// The initial load uses Type 2, the same arguments the mustnew button sends.
		ListPro_AsyncTask ListPro_AsyncTask = new ListPro_AsyncTask(
				FenLei.this, progressBar, gridview);
		ListPro_AsyncTask.execute(pageid + "", CategoryID, Type + "", "0",
				"0", "0", "0", "0");
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setTiTle() {
		fenlei = (TextView) findViewById(R.id.fenlei);
		fenlei.setText(title);
	}

	/**
	 * arg2 is the tapped position and indexes ProductID directly. If that list is shorter than the
	 * grid, get throws IndexOutOfBoundsException.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			System.out.println("ListPro_AsyncTask.ProductID="
					+ ListPro_AsyncTask.ProductID + "   arg2=" + arg2);
			Bundle data = new Bundle();
			data.putString("ProductID",
					ListPro_AsyncTask.ProductID.get(arg2));
			Intent intent = new Intent(FenLei.this, ProductDec.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	}
}
