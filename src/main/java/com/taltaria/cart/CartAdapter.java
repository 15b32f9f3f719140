/*
 * Binds the rows of a cart list. Each row takes its image URL, title, total price and count from
 * parallel lists at the same index. Every clickable view in a row (image, checkbox, minus, plus,
 * delete) gets the one listener passed in and is tagged with its row position. getView inflates a
 * fresh row, fills the shared vHolder and then calls getImage, which reads vHolder.img, so the
 * holder must be set before the image is requested.
 */
package com.taltaria.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.asyncTask.ImageDownload_AsyncTask;
import com.taldavel.util.BitmapCache;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private BitmapCache bitmapCache = null;

	/**
	 * This is reassigned on each getView call, and getImage reads it, so it only holds the row
	 * that the current getView is building.
	 */
	private ViewHolder vHolder = null;

	private ArrayList<String> arrimageurl = new ArrayList<String>();

	private ArrayList<String> arrProductTitle = new ArrayList<String>();

	private ArrayList<String> arr_TotalPrice = new ArrayList<String>();

	private ArrayList<String> arrCount = new ArrayList<String>();

	private ArrayList<Boolean> AllChange = new ArrayList<Boolean>();

	Button num_add, num_jian;

	CheckBox select;

	View.OnClickListener onclick;

	/**
	 * The constructor stores the caller's lists as they are, so changes the caller makes later
	 * show up on the next redraw. Every list must be at least as long as arrimageurl, and
	 * AllChange must hold at least one element.
	 */
	public CartAdapter(Context context, ArrayList<String> arrimageurl,
			ArrayList<String> productTitle, ArrayList<String> hh_TotalPrice,
			ArrayList<String> arrCount, ArrayList<Boolean> AllChange,
			android.view.View.OnClickListener onclick) {
		this.bitmapCache = BitmapCache.getInstance();
		this.inflater = LayoutInflater.from(context);
		this.context = context;

		this.arrimageurl = arrimageurl;
		this.arrProductTitle = productTitle;
		this.arr_TotalPrice = hh_TotalPrice;
		this.arrCount = arrCount;
		this.AllChange = AllChange;
		this.onclick = onclick;
	}

	/**
	 * The row count comes only from arrimageurl. If the title, price or count list is shorter,
	 * getView throws IndexOutOfBoundsException.
	 */
	public int getCount() {
		return arrimageurl.size();
	}

	public Object getItem(int position) {
		return arrimageurl.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		vHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.cartitem, null);

		vHolder.img = (ImageView) view.findViewById(R.id.OrderImage);
		// The position tag lets the shared listener read back the row index from whichever view
		// was tapped.
		vHolder.img.setTag(position);
		vHolder.img.setOnClickListener(onclick);

		select = (CheckBox) view.findViewById(R.id.select);
		select.setTag(position);
		select.setOnClickListener(onclick);
		// Only the first flag is read, so every row shows the same checked or unchecked drawable.
		if (AllChange.get(0)) {
			select.setButtonDrawable(R.drawable.checkbox);
		} else {
			select.setButtonDrawable(R.drawable.uncheckbox);
		}

		num_jian = (Button) view.findViewById(R.id.num_jian);
		num_jian.setTag(position);
		num_jian.setOnClickListener(onclick);

		num_add = (Button) view.findViewById(R.id.num_add);
		num_add.setTag(position);
		num_add.setOnClickListener(onclick);

		vHolder.del_icon = (Button) view.findViewById(R.id.del_icon);
		vHolder.del_icon.setTag(position);
		vHolder.del_icon.setOnClickListener(onclick);

		if (position < arrimageurl.size()) {
			String imgurl = arrimageurl.get(position);
			getImage(imgurl);
		}
		view.setTag(vHolder);

		TextView ProductTitle = (TextView) view.findViewById(R.id.ProductTitle);
		TextView TotalPrice = (TextView) view.findViewById(R.id.TotalPrice);
		vHolder.number = (EditText) view.findViewById(R.id.number);

		ProductTitle.setText(arrProductTitle.get(position));

		TotalPrice.setText("￥" + arr_TotalPrice.get(position));

		vHolder.number.setText(arrCount.get(position));
		vHolder.number.setTag(position);

		return view;
	}

	@SuppressLint("SdCardPath")
	private void getImage(String imgurl) {
		// On a cache hit the bitmap is set straight away as the background. Otherwise it is
		// downloaded asynchronously into the same ImageView.
		if (bitmapCache.getBitmap(imgurl) != null) {
			BitmapDrawable background = new BitmapDrawable(
					bitmapCache.getBitmap(imgurl));
			vHolder.img.setBackgroundDrawable(background);

		} else {
			// Example: on a 1080-pixel-wide screen the download task is given a width of 540.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(
					context, vHolder.img, (dm.widthPixels) / 2);
			imgtask.execute(imgurl);
		}
	}

	static class ViewHolder {
		ImageView img;
		EditText number;
		Button del_icon;
	}

}
