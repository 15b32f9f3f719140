/*
 * Adapter for a product list that shows an image, a shortened title and a price per row, from
 * three parallel lists. The row count follows the icon list, and titles and prices are read at the
 * same index. Each getView inflates a new like_item row with a square image area. It then shows
 * the cached bitmap with rounded corners or starts a download task for the row. getImage uses the
 * vHolder field that getView has just set.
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
import com.taldavel.util.Utils;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

public class LikeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private BitmapCache bitmapCache = null;
	private Context context;
	/**
	 * Refers only to the row being built; getImage depends on it.
	 */
	private ViewHolder vHolder = null;

	/**
	 * 标题
	 */
	private ArrayList<String> itemString = new ArrayList<String>();
	/**
	 * 图标
	 */
	private ArrayList<String> itemIcons = new ArrayList<String>();
	/**
	 * 价格
	 */
	private ArrayList<String> itemPrice = new ArrayList<String>();

	public LikeAdapter(Context con, ArrayList<String> arrTitle,
			ArrayList<String> arrimageurl, ArrayList<String> itemPrice) {
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.itemString = arrTitle;
		this.itemIcons = arrimageurl;
		this.itemPrice = itemPrice;
		bitmapCache = BitmapCache.getInstance();
	}

	public int getCount() {
		// The title and price lists must be at least as long as this list, because they are read
		// at the same positions.
		return itemIcons.size();// 返回图片的条数
	}

	public Object getItem(int position) {
		return itemIcons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		vHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.like_item, null);
		vHolder.img = (ImageView) convertView.findViewById(R.id.ItemImage);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The image area is square: a 1080 px wide screen gives 490 by 490.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((dm.widthPixels - 100) / 2,
				(dm.widthPixels - 100) / 2);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		vHolder.img.setLayoutParams(param);

		if (position < itemIcons.size()) {
			String imgurl = itemIcons.get(position);
			getImage(imgurl);

		}
		convertView.setTag(vHolder);
		TextView tv = (TextView) convertView.findViewById(R.id.ItemText);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		final TextView sourceprice = (TextView) convertView
				.findViewById(R.id.sourceprice);
		final TextView view2 = (TextView) convertView
				.findViewById(R.id.buycount);
		TextView view3 = (TextView) convertView
				.findViewById(R.id.hh_CommentCount);

		// The guard checks the icon list, but the title and price lists are read at the same index
		// without their own check.
		if (position < itemIcons.size()) {
			String title = itemString.get(position);
		    // Titles over 10 characters become their first 10 plus "...".
		    if(title.length()>10){
		    	title=title.substring(0, 10)+"...";
		    }
		      
			tv.setText(title);
			// Compares against the four-letter text "null", not a null reference; rows whose price
			// is that text get a newline instead of a price.
			if (!itemPrice.get(position).equals("null")) {// 判断价格是否为空
				String subPrice = itemPrice.get(position);
				// Adds the yuan sign in front, so "12.5" is shown as "￥12.5".
				price.setText("￥" + subPrice);
			} else {
				price.setText("\n");
			}

		}
		return convertView;
	}

	@SuppressLint("SdCardPath")
	private void getImage(String imgurl) {
		if (NetImageViewCache.getInstance().isBitmapExit(imgurl)) {

			// Cached bitmaps are passed through Utils.toRoundCorner with 10 before display; the
			// download branch below applies no rounding of its own.
			Bitmap bitmap = Utils.toRoundCorner(
					NetImageViewCache.getInstance().get(imgurl), 10);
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
