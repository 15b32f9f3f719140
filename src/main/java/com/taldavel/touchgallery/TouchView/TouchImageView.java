/*
 * An ImageView that draws through its own Matrix, so the image can be pinch-zoomed and, once
 * zoomed, dragged. fitImage sets the fitted, centred base state whenever the bitmap or the view
 * size changes. Touch events feed a ScaleGestureDetector and a one-finger drag, fixTranslation
 * keeps the image centred or edge-filling, and checkSides republishes onLeftSide and onRightSide
 * after every change. saveScale tracks zoom relative to the fitted size and is clamped between
 * minScale and maxScale.
 */
package com.taldavel.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView; GalleryViewPager根据pagerCanScroll、onLeftSide、onRightSide决定是否翻页
 */
public class TouchImageView extends ImageView {
	Matrix matrix = new Matrix();
	float[] m = new float[9];
	float saveScale = 1f;//相对适屏大小的缩放倍数
	float minScale = 1f;
	float maxScale = 3f;
	int viewWidth, viewHeight;
	float bmWidth, bmHeight;
	PointF last = new PointF();
	ScaleGestureDetector mScaleDetector;
	/** 图片左边缘已到视图左边 */
	public boolean onLeftSide = false;
	/** 图片右边缘已到视图右边 */
	public boolean onRightSide = false;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		// The MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	/** 没有放大时交给ViewPager翻页 */
	public boolean pagerCanScroll() {
		return saveScale <= minScale;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bmWidth = bm.getWidth();
		bmHeight = bm.getHeight();
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	/** 图片等比缩放到视图内并居中 */
	private void fitImage() {
		// Both the bitmap and the layout size are needed, and they can arrive in either order, so
		// each caller tries again here.
		if (viewWidth == 0 || viewHeight == 0 || bmWidth == 0 || bmHeight == 0) {
			return;
		}
		// For a 1080x1920 view and a 1080x810 bitmap, the scale is min(1, 2.37) = 1 and the offset
		// is (0, 555), which centres the image vertically.
		float scale = Math.min(viewWidth / bmWidth, viewHeight / bmHeight);
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - scale * bmWidth) / 2, (viewHeight - scale * bmHeight) / 2);
		saveScale = 1f;
		setImageMatrix(matrix);
		checkSides();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so pinches are tracked even though the switch below
		// ignores them.
		mScaleDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// 放大后单指拖动
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && saveScale > minScale) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 继续用剩下的手指拖动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(index), event.getY(index));
			break;
		}
		setImageMatrix(matrix);
		checkSides();
		return true;
	}

	/** 图片比视图小时居中,比视图大时不留空白 */
	private void fixTranslation() {
		matrix.getValues(m);
		float transX = m[Matrix.MTRANS_X];
		float transY = m[Matrix.MTRANS_Y];
		float imgWidth = bmWidth * m[Matrix.MSCALE_X];
		float imgHeight = bmHeight * m[Matrix.MSCALE_Y];
		float dx = fixTrans(transX, viewWidth, imgWidth);
		float dy = fixTrans(transY, viewHeight, imgHeight);
		matrix.postTranslate(dx, dy);
	}

	private float fixTrans(float trans, float viewSize, float imgSize) {
		if (imgSize <= viewSize) {
			// An image smaller than the view is shifted to the centre; for example, 800 pixels in
			// a 1080 view gives an offset of 140. A 2000-wide image at -1000 ends at 1000, which
			// is less than 1080, so it moves by 80 to close the gap.
			return (viewSize - imgSize) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans + imgSize < viewSize) {
			return viewSize - imgSize - trans;
		}
		return 0;
	}

	private void checkSides() {
		matrix.getValues(m);
		float transX = m[Matrix.MTRANS_X];
		float imgWidth = bmWidth * m[Matrix.MSCALE_X];
		// One pixel of slack absorbs float rounding after scaling.
		onLeftSide = transX >= -1;
		onRightSide = transX + imgWidth <= viewWidth + 1;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float origScale = saveScale;
			saveScale *= detector.getScaleFactor();
			if (saveScale > maxScale) {
				saveScale = maxScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
			}
			// Only the clamped change is applied. At 2.8, a factor of 1.2 would reach 3.36, so
			// saveScale becomes 3 and the matrix scales by 3/2.8.
			float factor = saveScale / origScale;
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			fixTranslation();
			return true;
		}
	}
}
