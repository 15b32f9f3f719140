/*
 * Supplies a Gallery with one square, screen-width ImageView per URL, in list order. Each view
 * shows the cached bitmap as its background, or starts a download that caches the bitmap and sets
 * the background when it arrives.
 */
package com.bigimage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.asyncTask.ImageDownload_AsyncTask;
import com.asyncTask.NetImageViewCache;

import java.util.List;

/**
 * 商品详情页相册,每个地址一张图片,顺序与urls相同
 */
public class ImageAdapter extends BaseAdapter {
	private List<String> urls;
	private Context context;

	public ImageAdapter(List<String> urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public int getCount() {
		return urls.size();
	}

	public Object getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 图片为屏幕宽度的正方形
		imageView.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels, dm.widthPixels));
		String imgurl = urls.get(position);
		if (NetImageViewCache.getInstance().isBitmapExit(imgurl)) {
			// A background fills the view's bounds, so the width-scaled bitmap is stretched to the
			// square.
			BitmapDrawable background = new BitmapDrawable(NetImageViewCache.getInstance().get(imgurl));
			imageView.setBackgroundDrawable(background);
		} else {
			// The download scales the image to the screen width, which matches the side of the
			// square view.
			ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(context, imageView, dm.widthPixels);
			imgtask.execute(imgurl);
		}
		return imageView;
	}
}
