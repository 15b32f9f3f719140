/*
 * Main-screen product adapter over six parallel lists: title, image URL, price, original price,
 * buy count and comment count. The row count is the title list size. A row whose original price is
 * empty is shown as a points-redemption item and hides two views. Any other row shows a cash
 * price, a struck-through original price and a buy count. Images come from NetImageViewCache, or a
 * download task is started, using the vHolder field that getView sets just before calling
 * getImage.
 */
package com.jalrinex.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

/**
 * 
 * 该适配器是主界面使用
 * 
 */
public class MainAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BitmapCache bitmapCache = null;
	private Context context;
	/**
	 * Refers only to the row being built; getImage reads it, so it must be set before getImage is
	 * called.
	 */
	private ViewHolder vHolder = null;

	/** 标题 */
	private ArrayList<String> itemString = new ArrayList<String>();
	/** 图标 */
	private ArrayList<String> itemIcons = new ArrayList<String>();
	/** 价格 */
	private ArrayList<String> itemPrice = new ArrayList<String>();
	/**原价*/
	private ArrayList<String> arrsourceprice = new ArrayList<String>();
	/**购买数量*/
	private ArrayList<String> arr_BuyCount = new ArrayList<String>();
	
	/**
	 * Comment counts are shown on both cash and points rows.
	 */
	private ArrayList<String> arr_CommentCount = new ArrayList<String>();
	
	

	public MainAdapter(Context con, ArrayList<String> arrTitle,
			ArrayList<String> arrimageurl, ArrayList<String> itemPrice,ArrayList<String> arrsourceprice,ArrayList<String>arr_BuyCount,ArrayList<String>arr_CommentCount) {
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.itemString = arrTitle;
		this.itemIcons = arrimageurl;
		this.itemPrice = itemPrice;
		this.arrsourceprice=arrsourceprice;
		this.arr_BuyCount=arr_BuyCount;
		this.arr_CommentCount=arr_CommentCount;
		bitmapCache = BitmapCache.getInstance();
		
	}

	public int getCount() {
		// The price, original-price, buy-count and comment-count lists are read at each of these
		// positions without checks, so they must be at least this long.
		return itemString.size();
	}

	public Object getItem(int position) {
		return itemString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		vHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.marketitem, null);
		vHolder.img = (ImageView) convertView.findViewById(R.id.ItemImage);
		ImageView CommentImg = (ImageView) convertView.findViewById(R.id.imageView1);
		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		
		TextView tv = (TextView) convertView.findViewById(R.id.ItemText);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		
		/**原价*/
		TextView sourceprice = (TextView) convertView.findViewById(R.id.sourceprice);
		// setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
		// switched back on after it.
		sourceprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
		sourceprice.getPaint().setAntiAlias(true);//抗锯齿
		
		/**购买数量*/
		TextView buycount=(TextView)convertView.findViewById(R.id.buycount);
		
		/**评论数量*/
		TextView hh_CommentCount=(TextView)convertView.findViewById(R.id.hh_CommentCount);
		
		
			
		
		if (position < itemString.size()) {
			String title = itemString.get(position);
			if (title.length() > 10) {
				title = title.substring(0, 10) + "...";
			}

			tv.setText(title);
			// This value holds either a cash price or a points cost, depending on the check below.
			String subPrice =itemPrice.get(position);//取出价格或换购积分
			String subsourceprice =arrsourceprice.get(position);
			// An empty original price marks a points row: price "200" with original "" shows
			// "换购积分200". Price "19.9" with original "29.9" shows "¥19.9" and a struck-through
			// "¥29.9".
			if(!subsourceprice.equals("")){
				price.setText("¥"+subPrice);
				sourceprice.setText("¥"+subsourceprice);
				// The buy count is filled only on cash rows.
				buycount.setText(arr_BuyCount.get(position));
				
			}else{
				price.setText("换购积分"+subPrice);
				sourceprice.setText("");
				// Each row is inflated fresh, so views hidden here never need to be made visible
				// again for cash rows.
				textView1.setVisibility(View.GONE);
				CommentImg.setVisibility(View.GONE);
				
			}
			hh_CommentCount.setText(arr_CommentCount.get(position));
			
		}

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
		return convertView;
	}

	@SuppressLint("SdCardPath")
	private void getImage(String imgurl) {
		
		// On a cache hit the bitmap is used directly as the background; on a miss the task gets
		// this row's ImageView and half the screen width.
		if (NetImageViewCache.getInstance().isBitmapExit(imgurl) ) {
			Bitmap bitmap = NetImageViewCache.getInstance().get(imgurl);

			BitmapDrawable background = new BitmapDrawable(bitmap);
			vHolder.img.setBackgroundDrawable(background);

		}

		else{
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
