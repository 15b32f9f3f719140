/*
 * Shows a full-screen, zoomable pager over the shared ProductObj.urls list, opened on the page
 * whose URL equals the "uri" extra. Each page is a TouchImageView filled from NetImageViewCache or
 * downloaded at screen width. The page currently shown is handed to the GalleryViewPager through
 * setPrimaryItem.
 */
package com.bigimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.asyncTask.ImageDownload_AsyncTask;
import com.asyncTask.NetImageViewCache;
import com.jalrinex.dao.ProductObj;
import com.taldavel.touchgallery.GalleryWidget.GalleryViewPager;
import com.taldavel.touchgallery.TouchView.TouchImageView;
import com.fenbevik.jalrinex.R;

import java.util.List;

/**
 * 商品大图: 可缩放,左右滑动查看该商品的所有图片,从点击的那张开始
 */
public class GalleryUrlActivity extends Activity {
	private GalleryViewPager mViewPager;
	private List<String> urls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touchgallery);
		String uri = getIntent().getExtras().getString("uri");
		urls = ProductObj.urls;
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.setAdapter(new UrlPagerAdapter());
		// If the uri is not in the list, indexOf gives -1, which ViewPager clamps to the first
		// page.
		mViewPager.setCurrentItem(urls.indexOf(uri));
	}

	class UrlPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, and destroyItem relies on this when it
			// casts and removes it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final TouchImageView imageView = new TouchImageView(GalleryUrlActivity.this);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			String imgurl = urls.get(position);
			if (NetImageViewCache.getInstance().isBitmapExit(imgurl)) {
				// Cached bitmaps go straight into the image content, where TouchImageView's matrix
				// can zoom them.
				imageView.setImageBitmap(NetImageViewCache.getInstance().get(imgurl));
			} else {
				int width = getResources().getDisplayMetrics().widthPixels;
				// 下载并缓存后,改为图片内容显示以便缩放
				new ImageDownload_AsyncTask(GalleryUrlActivity.this, imageView, width) {
					@Override
					protected void onPostExecute(Bitmap bitmap) {
						// The base method caches the bitmap and sets it as the background first.
						// The background is then cleared so the bitmap is drawn only once, as
						// image content.
						super.onPostExecute(bitmap);
						if (bitmap != null) {
							imageView.setBackgroundDrawable(null);
							imageView.setImageBitmap(bitmap);
						}
					}
				}.execute(imgurl);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// GalleryViewPager根据当前页的图片决定是否翻页
			mViewPager.mCurrentView = (TouchImageView) object;
		}
	}
}
