/*
 * Lets a pager hold zoomable image pages, handing a swipe to the pager only when the current page
 * allows it. Each touch is first run through handleMotionEvent, which records the down point and
 * returns the horizontal and vertical movement since then; the result and the current page's edge
 * flags decide whether the base pager sees the event.
 */
package com.taldavel.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taldavel.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {
	/**
	 * Must be set before the first touch, since both touch methods call it with no null check.
	 */
	public TouchImageView mCurrentView;
	/**
	 * Set on ACTION_DOWN and read on every later move or up.
	 */
	PointF last;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// An up is always passed to the base pager so it can finish a drag; if a branch below also
		// accepts it, the base pager sees it twice.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}
		float[] difference = handleMotionEvent(event);
		if (mCurrentView.pagerCanScroll()) {
			handled = super.onTouchEvent(event);
		} else if (difference != null && mCurrentView.onRightSide
				&& difference[0] < 0) {
			handled = super.onTouchEvent(event);
		} else if (difference != null && mCurrentView.onLeftSide
				&& difference[0] > 0) {
			handled = super.onTouchEvent(event);
		} else if (difference == null
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean handled = false;

		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(event);
		}

		float[] difference = handleMotionEvent(event);

		if (mCurrentView.pagerCanScroll()) {
			handled = super.onInterceptTouchEvent(event);
		} else if (difference != null && mCurrentView.onRightSide
				&& difference[0] < 0) {
			handled = super.onInterceptTouchEvent(event);
		} else if (difference != null && mCurrentView.onLeftSide
				&& difference[0] > 0) {
			handled = super.onInterceptTouchEvent(event);
		} else if (difference == null
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			handled = super.onInterceptTouchEvent(event);
		}

		return handled;

	}

	private float[] handleMotionEvent(MotionEvent event) {
		float move_x = 0, move_y = 0;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(event.getX(0), event.getY(0));
			// Only the first pointer is used, and this throws if no down was seen before.
			move_x = curr.x - last.x;
			move_y = curr.y - last.y;
			return new float[] { move_x, move_y };
		}
		return null;
	}

}
