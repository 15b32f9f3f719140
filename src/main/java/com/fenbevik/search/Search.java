/*
 * Search screen. When the button is tapped, the trimmed text from the input box is sent to
 * MySearch as the "title" extra; an empty query only shows a toast.
 */
package com.fenbevik.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenbevik.jalrinex.R;

//搜索
public class Search extends Activity {

	EditText search_srk;//搜索输入框
	Button search_icon;//搜索按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		search_srk = (EditText) findViewById(R.id.search_srk);
		search_icon = (Button) findViewById(R.id.search_icon);
		search_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first makes a query of only spaces count as empty.
				String key = search_srk.getText().toString().trim();
				if (key.equals("")) {
					Toast.makeText(Search.this, "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
				} else {
					// 搜索结果页读取title
					Bundle data = new Bundle();
					data.putString("title", key);
					// This screen is not finished, so back returns to it.
					Intent intent = new Intent(Search.this, MySearch.class);
					intent.putExtras(data);
					startActivity(intent);
				}
			}
		});
	}
}
