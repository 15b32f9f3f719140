/*
 * Reuses the parent task's request and parsing. When it finishes, it fills the myFavlist ListView
 * with a ComAdapter over the parsed member IDs, scores and contents, then hides the progress bar.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalrinex.dao.ComAdapter;
import com.fenbevik.jalrinex.R;

//商品所有评价: 请求和解析同ProductCom_AsyncTask, 全部评论显示在列表中
public class ProductAllCom_AsyncTask extends ProductCom_AsyncTask {
	private Context context = null;
	private ProgressBar progressBar;//进度条

	public ProductAllCom_AsyncTask(Context context, ProgressBar progressBar) {
		super(context);
		this.context = context;
		this.progressBar = progressBar;
	}

	// 页面更新
	protected void onPostExecute(String result) {
		// The context is cast to Activity, so it must be an Activity whose layout holds myFavlist.
		ListView comlist = (ListView) ((Activity) context).findViewById(R.id.myFavlist);
		comlist.setAdapter(new ComAdapter(context, ArrMemberID, ArrScore, ArrContents));
		progressBar.setVisibility(View.GONE);
	}
}
