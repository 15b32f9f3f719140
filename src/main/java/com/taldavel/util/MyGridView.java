/*
 * Computes a GridView's full content height from its row count and its first item, then writes
 * that height into the layout params so every row is laid out.
 */
package com.taldavel.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * ScrollView中的GridView只显示一行,这里按行数设置GridView的高度
 */
public class MyGridView {

	public static void updateSetGridViewHeight(GridView gridView) {
		setGridViewHeightBasedOnChildren(gridView);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		// 先测量一次,得到列数和列宽
		int width = gridView.getWidth();
		// Before layout the width is 0, so the screen width is used for the measure instead.
		if (width == 0) {
			width = gridView.getResources().getDisplayMetrics().widthPixels;
		}
		gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// This is read after measuring, because an auto-fit column count is resolved during
		// measure.
		int numColumns = gridView.getNumColumns();
		// Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows.
		int rows = (listAdapter.getCount() + numColumns - 1) / numColumns;
		// 每行高度按第一项计算
		View listItem = listAdapter.getView(0, null, gridView);
		listItem.measure(View.MeasureSpec.makeMeasureSpec(gridView.getColumnWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Every row is assumed to be as tall as the first item. Three rows of 200 with spacing 10
		// give 620, plus padding.
		int totalHeight = listItem.getMeasuredHeight() * rows
				+ gridView.getVerticalSpacing() * (rows - 1)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
