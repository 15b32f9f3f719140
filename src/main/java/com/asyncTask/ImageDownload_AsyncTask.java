/*
 * Downloads one image on a background thread, scales it to a fixed width while keeping its
 * proportions, and then, on the UI thread, stores it in the shared NetImageViewCache under its URL
 * and sets it as the ImageView's background. The URL passed to execute is kept in a field so that
 * onPostExecute can use it as the cache key.
 */
package com.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 下载网络图片,按宽度缩放后放入缓存,并设为ImageView的背景
 */
public class ImageDownload_AsyncTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;
	private int width;//图片显示宽度
	private String imgurl;

	public ImageDownload_AsyncTask(Context context, ImageView imageView, int width) {
		super();
		this.imageView = imageView;
		this.width = width;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		imgurl = params[0];
		Bitmap bitmap = null;
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(imgurl));
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
				// decodeByteArray returns null for data it cannot decode, and that case is skipped
				// below. A width of 0 makes createScaledBitmap throw, and the catch turns that
				// into a null result.
				Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
				// For an 800x600 image and a width of 1080, the height below is 600*1080/800 =
				// 810. Multiplying before dividing keeps integer precision.
				if (source != null) {
					// 按宽度等比缩放
					int height = source.getHeight() * width / source.getWidth();
					bitmap = Bitmap.createScaledBitmap(source, width, height, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is null after any failure or a non-200 status, and then onPostExecute leaves
		// the view unchanged.
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			NetImageViewCache.getInstance().put(imgurl, bitmap);
			BitmapDrawable background = new BitmapDrawable(bitmap);
			imageView.setBackgroundDrawable(background);
		}
		super.onPostExecute(bitmap);
	}
}
