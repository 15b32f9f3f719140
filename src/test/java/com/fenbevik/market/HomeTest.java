/*
 * Covers the home flow from startup. Startup fills the static ad and product ID lists from the
 * server. The home tab's ad carousel advances on a timer and opens tapped ads in the web page, the
 * two product grids open tapped products, and a pull-down refresh comes to an end. Two back
 * presses close the app and stop the carousel. The carousel is driven by advancing the main
 * looper's clock and then drawing a frame, because the pager only moves its scroll while drawing.
 */
package com.fenbevik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.MainActivity;
import com.fenbevik.jalrinex.R;
import com.jalrinex.dao.ProductObj;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The two ad links the server returns, in carousel order; they are checked both in
	 * JsonUtils.ad_url and as the wap_uri of a tapped page.
	 */
	static final String AD1 = "http://www.shop.example/mobile/id/801", AD2 = "http://www.shop.example/mobile/id/1101";

	@Before
	public void setUp() {
		AppHost.startServer();
		// MemberID is static, so each test starts logged out whatever the previous one left.
		LoginActivity.MemberID = "";
	}

	@Test
	public void startLoadsAdsAndBothListsThenShowsHomeTab() {
		MainActivity main = AppHost.startApp();
		assertEquals(List.of(AD1, AD2), JsonUtils.ad_url);
		// The women's grid is filled from ProductObj.girl_ProductID and the men's from
		// man_ProductID, in server order.
		assertEquals(List.of("801", "802", "803"), ProductObj.girl_ProductID);
		assertEquals(List.of("901", "902", "903"), ProductObj.man_ProductID);
		assertTrue(AppHost.currentTab(main) instanceof MarketActivity);
	}

	@Test
	public void homeTabCyclesAdsShowsGridsOpensWhatIsTappedAndRefreshes() {
		MarketActivity home = AppHost.currentTab(AppHost.startApp());
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount()); // two ads between two padding pages
		shownPage(pager).performClick(); // page 1, before the first tick
		Intent web = AppHost.nextStarted();
		assertEquals(webviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(AD1, web.getStringExtra("wap_uri"));
		frames(home, 6); // ticks at 2 s and 5 s
		assertEquals(2, pager.getCurrentItem());
		shownPage(pager).performClick();
		assertEquals(AD2, AppHost.nextStarted().getStringExtra("wap_uri"));
		frames(home, 3); // the tick at 8 s wraps from the padding page back to page 1
		assertEquals(1, pager.getCurrentItem());

		GridView girls = (GridView) home.findViewById(R.id.good_gridview), men = (GridView) home.findViewById(R.id.man_gridview);
		assertEquals(List.of("女士蕾丝睡裙", "女士真丝吊带套装", "女士无痕内衣"), titles(girls));
		assertEquals(List.of("男士纯棉平角内裤", "男士延时喷剂", "男士冰丝睡衣"), titles(men));
		// Position 1 of the women's list 801, 802, 803 is 802; position 2 of the men's list 901,
		// 902, 903 is 903.
		girls.performItemClick(null, 1, 1);
		Intent product = AppHost.nextStarted();
		assertEquals(ProductDec.class.getName(), product.getComponent().getClassName());
		assertEquals("802", product.getStringExtra("ProductID"));
		men.performItemClick(null, 2, 2);
		assertEquals("903", AppHost.nextStarted().getStringExtra("ProductID"));

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh);
		long t = SystemClock.uptimeMillis();
		// The touch goes down at y 50, moves in steps of 10 up to 650 and then lifts. That drag is
		// long enough for the layout to start refreshing.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 650; y += 10) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
		assertTrue(swipe.isRefreshing());
		// the layout calls its listener when the spinner's settle animation ends, which needs real drawing
		home.onRefresh();
		// Three seconds of looper time let the refresh's delayed work run, after which the spinner
		// must be off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void backTwiceExitsAndEndsTheCarousel() {
		MainActivity main = AppHost.startApp();
		back(main);
		assertFalse(main.isFinishing()); // the first press only arms the exit
		back(main);
		assertTrue(main.isFinishing());

		// A MarketActivity on its own, outside the tab host, so it can be driven through destroy
		// and its carouselHandler inspected.
		ActivityController<MarketActivity> home = Robolectric.buildActivity(MarketActivity.class).setup();
		back(home.get());
		back(home.get());
		home.pause().stop().destroy(); // as the system does with a finished screen
		// No message with what 0 may stay queued after destroy, or the carousel would keep ticking
		// for a finished screen.
		assertFalse(home.get().carouselHandler.hasMessages(0));
	}

	private static void back(Activity activity) {
		// Both the down and up events are sent, as a real key press does; by default back is acted
		// on at the up that follows a tracked down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The carousel page on screen. */
	private static View shownPage(ViewPager pager) {
		// Idling first settles any pending scroll or layout, so child positions are current.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's horizontal
			// scroll. While the pager is mid-scroll no child matches, and the helper fails.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static List<String> titles(GridView grid) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			l.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemText)).getText().toString());
		}
		return l;
	}

	/** Lets the clock run, then draws a frame as the screen would: the pager's scroll advances on frames. */
	private static void frames(Activity activity, int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		View decor = activity.getWindow().getDecorView();
		// Drawing the decor into an off-screen bitmap is what moves the pager's scroll forward;
		// the image itself is thrown away.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
