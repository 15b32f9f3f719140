/*
 * Singleton lookup over the same URL-to-Bitmap store as NetImageViewCache. It keeps no state of
 * its own, so anything cached through either class is visible to both.
 */
package com.taldavel.util;

import android.graphics.Bitmap;

import com.asyncTask.NetImageViewCache;

/**
 * 图片内存缓存,数据保存在NetImageViewCache中
 */
public class BitmapCache {
	private static BitmapCache bitmapCache;

	public static synchronized BitmapCache getInstance() {
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache();
		}
		return bitmapCache;
	}

	/**
	 * 没有缓存时返回null
	 */
	public Bitmap getBitmap(String url) {
		return NetImageViewCache.getInstance().get(url);
	}
}
