/*
 * Adapter for the order list, built from five parallel lists plus one click listener supplied by
 * the caller. Each row's image and status button carry the row position as their tag and send
 * clicks to that shared listener. Images are taken from BitmapCache when present; otherwise a
 * download task is started. The vHolder field carries the row's views from getView into getImage.
 * A status of " 同上订单 " gives the button a grey background.
 */
package com.jalrinex.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.asyncTask.ImageDownload_AsyncTask;
import com.taldavel.util.BitmapCache;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Unlike the other adapters in this package, this one reads its images from this cache.
	 */
	private BitmapCache bitmapCache = null;
	private Context context;
	/**
	 * One listener serves the image and the status button of every row; it tells rows apart by the
	 * view's tag.
	 */
	private View.OnClickListener onclick;
	private ViewHolder vHolder = null;

	private ArrayList<String> arrimageurl = new ArrayList<String>();
	private ArrayList<String> arrOrderID = new ArrayList<String>();
	private ArrayList<String> arrProductTitle = new ArrayList<String>();
	private ArrayList<String> arr_Status = new ArrayList<String>();
	private ArrayList<String> arr_TotalPrice = new ArrayList<String>();

	public OrderAdapter(Context context, ArrayList<String> orderID,
			ArrayList<String> arrimageurl, ArrayList<String> productTitle,
			ArrayList<String> hh_TotalPrice, ArrayList<String> hh_Status,
			View.OnClickListener onclick) {

		bitmapCache = BitmapCache.getInstance();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.arrimageurl = arrimageurl;
		this.arrOrderID = orderID;
		this.arrProductTitle = productTitle;
		this.arr_TotalPrice = hh_TotalPrice;
		this.arr_Status = hh_Status;
		this.onclick = onclick;

	}

	public int getCount() {
		// The image, title, price and status lists are read at each of these positions; only the
		// image list is checked against its size.
		return arrOrderID.size();
	}

	public Object getItem(int position) {
		return arrOrderID.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		vHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.orderitem, null);
		vHolder.img = (ImageView) convertView.findViewById(R.id.OrderImage);
		// The tag is the boxed row position, and it is the listener's only link back to the row.
		vHolder.img.setTag(position);
		vHolder.img.setOnClickListener(onclick);

		vHolder.hh_Status = (Button) convertView.findViewById(R.id.hh_Status);
		vHolder.hh_Status.setTag(position);
		vHolder.hh_Status.setOnClickListener(onclick);

		if (position < arrimageurl.size()) {
			String imgurl = arrimageurl.get(position);
			getImage(imgurl);

		}
		convertView.setTag(vHolder);

		TextView OrderID = (TextView) convertView.findViewById(R.id.OrderID);
		TextView ProductTitle = (TextView) convertView
				.findViewById(R.id.ProductTitle);
		TextView TotalPrice = (TextView) convertView
				.findViewById(R.id.TotalPrice);
		Button hh_Status = (Button) convertView.findViewById(R.id.hh_Status);

		OrderID.setText("订单号：" + arrOrderID.get(position));
		ProductTitle.setText(arrProductTitle.get(position));
		TotalPrice.setText(arr_TotalPrice.get(position));
		hh_Status.setText(arr_Status.get(position));
		// Needs an exact match, including the leading and trailing spaces; any other status keeps
		// the layout's default background.
		if (arr_Status.get(position).equals(" 同上订单 ")) {// 相同订单顶掉状态
			
			hh_Status.setBackgroundColor(context.getResources().getColor(R.color.gray9));
		}

		return convertView;
	}

	@SuppressLint("SdCardPath")
	private void getImage(String imgurl) {
		// On a hit the cached bitmap becomes the background; on a miss the download task gets this
		// row's ImageView and half the screen width.
		if (bitmapCache.getBitmap(imgurl) != null) {

			BitmapDrawable background = new BitmapDrawable(
					bitmapCache.getBitmap(imgurl));
			vHolder.img.setBackgroundDrawable(background);

		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(
					context, vHolder.img, dm.widthPixels / 2);
			imgtask.execute(imgurl);

		}
	}

	/**
	 * Holds the views that getView sets up for the row being built.
	 */
	static class ViewHolder {
		ImageView img;
		Button hh_Status;

	}
}
