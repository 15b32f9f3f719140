/*
 * Keeps one process-wide LRU map from image URL to Bitmap, created lazily by getInstance.
 * Downloads put bitmaps into it, and screens read it before starting a download.
 */
package com.asyncTask;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 网络图片内存缓存(url -> Bitmap),全局一份
 */
public class NetImageViewCache {
	private static NetImageViewCache instance;
	// 最多使用八分之一的可用内存(单位KB)
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		// Sizes are counted in KB to match the limit. With a 256 MB heap the cap is 262144/8 =
		// 32768 KB.
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	public static synchronized NetImageViewCache getInstance() {
		if (instance == null) {
			instance = new NetImageViewCache();
		}
		return instance;
	}

	/**
	 * This uses get, so a check also marks the entry as recently used.
	 */
	public boolean isBitmapExit(String url) {
		return cache.get(url) != null;
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
