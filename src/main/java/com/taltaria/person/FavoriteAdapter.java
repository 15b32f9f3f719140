/*
 * Builds favourite-item rows from four parallel lists (image URL, title, current price, original
 * price), each with a tappable image and a "查看详情" button that report their position through a
 * caller-supplied listener. Images come from the shared BitmapCache when present; otherwise an
 * ImageDownload_AsyncTask is started for the row's image view. getView and getImage communicate
 * through the vHolder field: getView fills it first, then getImage reads vHolder.img, so getImage
 * must run only right after the holder is set for the current row.
 */
package com.taltaria.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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

public class FavoriteAdapter extends BaseAdapter{

	/**
	 * Process-wide cache from BitmapCache.getInstance(), looked up by image URL.
	 */
	private BitmapCache bitmapCache = null;
	private ViewHolder vHolder = null;

	ArrayList<String> arrimageurl = new ArrayList<String>();
	ArrayList<String> arrProductTitle = new ArrayList<String>(); 
	ArrayList<String> arr_TotalPrice = new ArrayList<String>();
	ArrayList<String> arrsourceprice = new ArrayList<String>();

	private LayoutInflater inflater; 
	private Context context;
	View.OnClickListener onclick;

	public FavoriteAdapter( Context cxt, ArrayList<String> arrimageurl, ArrayList<String> productTitle,
			ArrayList<String> hh_TotalPrice, ArrayList<String> arrsourceprice,
			View.OnClickListener onclick) {
		bitmapCache = BitmapCache.getInstance();
		inflater=LayoutInflater.from(cxt); 
		this.context=cxt;
		this.arrimageurl = arrimageurl;
		this.arrProductTitle = productTitle;
		this.arr_TotalPrice = hh_TotalPrice;
		this.arrsourceprice = arrsourceprice;
		this.onclick = onclick;
	}

	@Override
	public int getCount() {
		 
		return arrimageurl.size();
	}

	@Override
	public Object getItem(int position) {
		 
		return arrimageurl.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		vHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.orderitem, null);

		vHolder.img = (ImageView) view.findViewById(R.id.OrderImage);
		vHolder.img.setTag(position);
		vHolder.img.setOnClickListener(onclick);

		vHolder.hh_Status = (Button) view.findViewById(R.id.hh_Status);
		vHolder.hh_Status.setText("查看详情");
		vHolder.hh_Status.setTag(position);
		vHolder.hh_Status.setOnClickListener(onclick);

		// The text lists below are indexed without a bounds check, so they must be at least as
		// long as arrimageurl, which sets the row count.
		if(position < arrimageurl.size()){
			String imgurl = arrimageurl.get(position);
			getImage(imgurl);
		}
		view.setTag(vHolder);

		TextView ProductTitle = (TextView) view.findViewById(R.id.ProductTitle);
		TextView TotalPrice = (TextView) view.findViewById(R.id.TotalPrice);
		TextView sourceprice = (TextView) view.findViewById(R.id.sourceprice);
		// The original price is drawn struck through, with anti-aliasing so the line renders
		// smoothly.
		sourceprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		sourceprice.getPaint().setAntiAlias(true);

		ProductTitle.setText(arrProductTitle.get(position));
		TotalPrice.setText("￥ "+arr_TotalPrice.get(position));
		sourceprice.setText("￥ "+arrsourceprice.get(position));

		return view;
	}

	static class ViewHolder{		
		ImageView img;	
		Button hh_Status;
	}

	@SuppressLint("SdCardPath")
	private void getImage(String imgurl) {
		if(bitmapCache.getBitmap(imgurl) != null){
			// 从内存中读取图片			
			BitmapDrawable background = new BitmapDrawable(bitmapCache.getBitmap(imgurl));
			vHolder.img.setBackgroundDrawable(background);			
		}else{

			// The download task gets half the screen width in pixels, e.g. 1080 / 2 = 540 on a
			// 1080-pixel-wide display.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(context,vHolder.img,(dm.widthPixels)/2);
			imgtask.execute(imgurl);
		}
	}
}
