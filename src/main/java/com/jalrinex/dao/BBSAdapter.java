/*
 * Adapter that shows one image and a shortened title per row, taken by index from two lists the
 * caller supplies. Each getView inflates a new bbsitem row and sizes the image from the screen
 * width. It then shows the bitmap from NetImageViewCache or starts an ImageDownload_AsyncTask for
 * that row's ImageView. getImage works through the vHolder field, so it must run right after
 * getView assigns it.
 */
package com.jalrinex.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asyncTask.ImageDownload_AsyncTask;
import com.asyncTask.NetImageViewCache;
import com.taldavel.util.BitmapCache;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

public class BBSAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BitmapCache bitmapCache = null;
	/**
	 * Holds only the row currently being built; getImage reads it, so it is valid just within one
	 * getView call.
	 */
	private ViewHolder vHolder = null;
	private Context context = null;
	private ArrayList<String> ArrTitle = new ArrayList<String>();
	/**
	 * The constructor keeps the caller's own lists rather than these empty defaults.
	 */
	private ArrayList<String> ImageUrl = new ArrayList<String>();

	public BBSAdapter(Context con, ArrayList<String> arrTitle,
			ArrayList<String> arrimageurl) {
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.ArrTitle = arrTitle;
		this.ImageUrl = arrimageurl;
		bitmapCache = BitmapCache.getInstance();

	}

	public int getCount() {
		// The row count follows the URL list; rows with no matching title are left with blank
		// text.
		return ImageUrl.size();// 返回图片的条数
	}

	public Object getItem(int position) {
		return ImageUrl.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		vHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.bbsitem, null);
		vHolder.img = (ImageView) convertView.findViewById(R.id.ItemImage);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// On a screen 1080 px wide this gives 490 px wide by 340 px high, centred.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((dm.widthPixels - 100) / 2,
				(dm.widthPixels - 400) / 2);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		vHolder.img.setLayoutParams(param);

		if (position < ImageUrl.size()) {
			String imgurl = ImageUrl.get(position);
			getImage(imgurl);

		}
		convertView.setTag(vHolder);
		TextView tv = (TextView) convertView.findViewById(R.id.ItemText);
		if (position < ArrTitle.size()) {
			String title = ArrTitle.get(position);
		    // Titles over 10 characters are cut to their first 10 plus "...", so a 12-character
		    // title shows as 13 characters.
		    if(title.length()>10){
		    	title=title.substring(0, 10)+"...";
		    }
		      
			tv.setText(title);
		}
		return convertView;
	}

	@SuppressLint("SdCardPath")
	private void getImage(String imgurl) {
		// On a cache hit the bitmap is set straight away as the background; on a miss the download
		// task gets this row's ImageView and half the screen width, e.g. 540 on a 1080 px screen.
		if (NetImageViewCache.getInstance().isBitmapExit(imgurl) ) {

			Bitmap bitmap = NetImageViewCache.getInstance().get(imgurl);
			BitmapDrawable background = new BitmapDrawable(bitmap);
			vHolder.img.setBackgroundDrawable(background);

		}

		else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(
					context, vHolder.img, dm.widthPixels / 2);
			imgtask.execute(imgurl);
		}
	}

	static class ViewHolder {
		ImageView img;
	}
}
