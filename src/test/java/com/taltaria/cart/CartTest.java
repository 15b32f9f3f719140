/*
 * Drives the cart screen under Robolectric against the server AppHost starts. It checks the total
 * on screen, the counts the server stores, and the extras the pay button hands to DingDan. Every
 * test starts from the same two-row cart and member ID set up in @Before. A count change shows in
 * the total at once but reaches the server on a background thread, so server counts are polled
 * with AppHost.waitFor. The helpers build fresh row views from the adapter and read the server's
 * cart rows as JSON.
 */
package com.taltaria.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.MainActivity;
import com.fenbevik.jalrinex.R;
import com.jalrinex.dao.ProductObj;
import com.taltaria.pay.DingDan;
import com.taltaria.person.LoginActivity;


import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
	/**
	 * The member whose server cart the rows are added to and read back from.
	 */
	private static final String MID = "10001";

	@Before
	public void twoRowsInCart() throws Exception {
		AppHost.startServer();
		AppHost.post("AddCart", "id", "801", "specId", "80101", "num", "1"); // row 101: 89.00 x 1
		AppHost.post("AddCart", "id", "803", "specId", "80301", "num", "2"); // row 102: 59.90 x 2
		// MemberID is a static field that the screens read when they load, so every test sets it
		// again.
		LoginActivity.MemberID = MID;
	}

	@Test
	public void cartTabShowsRowsChangesCountAndPays() throws Exception {
		MainActivity main = AppHost.startApp();
		LoginActivity.MemberID = MID; // the splash restores the saved (empty) id
		main.findViewById(R.id.btn_buy).performClick();
		CartActivity cart = AppHost.currentTab(main);
		// Lets the cart's load finish before the list is read.
		AppHost.drainTasks();

		ListView list = cart.findViewById(R.id.myFavlist);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("女士蕾丝睡裙", text(row, R.id.ProductTitle));
		assertEquals("￥89.00", text(row, R.id.TotalPrice));
		assertEquals("1", text(row, R.id.number));
		assertEquals("2", text(row(list, 1), R.id.number));
		View image = row.findViewById(R.id.OrderImage);
		// Product images load asynchronously, so this waits until a bitmap background has been
		// set.
		AppHost.waitFor(() -> image.getBackground() instanceof BitmapDrawable);
		// 89.00 x 1 + 59.90 x 2 = 89.00 + 119.80 = 208.80.
		assertEquals("208.80", text(cart, R.id.mustpay));
		assertEquals(View.GONE, cart.findViewById(R.id.empty).getVisibility());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.commit_layout).getVisibility());

		row.findViewById(R.id.num_add).performClick();
		// Row 0 rises to 2: 178.00 + 119.80 = 297.80. The total changes at once, while the server
		// count follows later.
		assertEquals("297.80", text(cart, R.id.mustpay));
		assertEquals("2", text(row(list, 0), R.id.number));
		AppHost.waitFor(() -> count(0) == 2);

		cart.findViewById(R.id.cartpay).performClick();
		Intent pay = AppHost.nextStarted();
		assertEquals(DingDan.class.getName(), pay.getComponent().getClassName());
		// CartID joins the IDs of the ticked rows with commas, in list order.
		assertEquals("101,102", pay.getStringExtra("CartID"));
		assertEquals("297.80", pay.getStringExtra("ProductMustPay"));
	}

	/** The total is the sum of price x count over the ticked rows; a count never drops below 1. */
	@Test
	public void totalFollowsCountsAndTicks() throws Exception {
		CartActivity cart = openCart();
		ListView list = cart.findViewById(R.id.myFavlist);

		// Row 0 is already at 1, so minus leaves it at 1 and the total stays 208.80.
		row(list, 0).findViewById(R.id.num_jian).performClick();
		assertEquals("208.80", text(cart, R.id.mustpay));
		assertEquals("1", text(row(list, 0), R.id.number));
		row(list, 1).findViewById(R.id.num_jian).performClick();
		// Row 1 drops from 2 to 1: 89.00 + 59.90 = 148.90.
		assertEquals("148.90", text(cart, R.id.mustpay));
		AppHost.waitFor(() -> count(1) == 1);
		row(list, 1).findViewById(R.id.num_add).performClick();
		AppHost.waitFor(() -> count(1) == 2); // each change is its own thread: one at a time
		row(list, 1).findViewById(R.id.num_add).performClick();
		// Row 1 is now at 3: 89.00 + 179.70 = 268.70.
		assertEquals("268.70", text(cart, R.id.mustpay));
		AppHost.waitFor(() -> count(1) == 3);

		row(list, 1).findViewById(R.id.select).performClick(); // untick
		assertEquals("89.00", text(cart, R.id.mustpay));
		row(list, 1).findViewById(R.id.select).performClick(); // tick again
		assertEquals("268.70", text(cart, R.id.mustpay));

		// Both rows are ticked, so this click turns select-all off and unticks them, giving 0. Pay
		// then shows a toast and the screen stays open.
		cart.findViewById(R.id.all_select).performClick();
		assertEquals("0", text(cart, R.id.mustpay));
		cart.findViewById(R.id.cartpay).performClick();
		assertEquals("至少选择一种商品！", ShadowToast.getTextOfLatestToast());
		assertFalse(cart.isFinishing());
		cart.findViewById(R.id.all_select).performClick();
		assertEquals("268.70", text(cart, R.id.mustpay));

		cart.findViewById(R.id.all_select).performClick(); // off unticks every row
		// An unticked row still sends its new count to the server, but the total ignores it.
		row(list, 1).findViewById(R.id.num_add).performClick();
		assertEquals("0", text(cart, R.id.mustpay));
		AppHost.waitFor(() -> count(1) == 4);
		cart.findViewById(R.id.all_select).performClick(); // on ticks every row, at its count now
		// Row 1 is now at 4: 89.00 + 239.60 = 328.60.
		assertEquals("328.60", text(cart, R.id.mustpay));
		cart.findViewById(R.id.all_select).performClick();
		// Select-all off unticks both rows. Ticking row 0 alone gives 89.00, so pay passes only
		// 101.
		row(list, 0).findViewById(R.id.select).performClick();
		assertEquals("89.00", text(cart, R.id.mustpay));
		cart.findViewById(R.id.cartpay).performClick();
		assertEquals("101", AppHost.nextStarted().getStringExtra("CartID"));
	}

	/** An unticked row stays in the server cart, out of the total and out of what pay hands on. */
	@Test
	public void untickedRowStaysInCartAndOutOfTheOrder() throws Exception {
		CartActivity cart = openCart();
		ListView list = cart.findViewById(R.id.myFavlist);
		// Three clicks leave row 1 unticked.
		for (int i = 0; i < 3; i++) {
			row(list, 1).findViewById(R.id.select).performClick(); // untick, tick, untick
		}
		row(list, 1).findViewById(R.id.num_add).performClick();
		assertEquals("89.00", text(cart, R.id.mustpay));
		AppHost.waitFor(() -> count(1) == 3);

		cart.findViewById(R.id.cartpay).performClick();
		Intent pay = AppHost.nextStarted();
		assertEquals("101", pay.getStringExtra("CartID"));
		assertEquals("89.00", pay.getStringExtra("ProductMustPay"));
		assertEquals("女士蕾丝睡裙 等1个商品", pay.getStringExtra("Producttitle"));
		assertEquals(1, pay.getIntExtra("ProductNum", 0));
		assertTrue(pay.getStringExtra("Productimageurl").endsWith("/product1.png"));
		// The static ProductObj.Productprice is left holding the amount that was handed to pay.
		assertEquals("89.00", ProductObj.Productprice.toString());
	}

	@Test
	public void deleteRowThenDeleteAllEmptiesCart() throws Exception {
		CartActivity cart = openCart();
		row(cart.findViewById(R.id.myFavlist), 0).findViewById(R.id.del_icon).performClick();
		// Deleting a row closes the cart screen, so the test reopens it to see the reloaded list.
		assertTrue(cart.isFinishing());
		AppHost.waitFor(() -> cartRows().length() == 1);
		assertEquals("803", cartRows().getJSONObject(0).getString("ProductID"));

		cart = openCart();
		ListView list = cart.findViewById(R.id.myFavlist);
		assertEquals(1, list.getAdapter().getCount());
		// Only row 102 is left: 59.90 x 2 = 119.80.
		assertEquals("119.80", text(cart, R.id.mustpay));
		cart.findViewById(R.id.del_all).performClick();
		// del_all switches to the empty view at once, while the server rows are cleared
		// asynchronously.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.commit_layout).getVisibility());
		AppHost.waitFor(() -> cartRows().length() == 0);

		cart = openCart();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.commit_layout).getVisibility());
	}

	private static CartActivity openCart() {
		CartActivity cart = AppHost.open(CartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
		AppHost.drainTasks();
		return cart;
	}

	/**
	 * Passing no convertView builds a fresh view from the adapter's current data, so rows are
	 * fetched again after each change.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(Object parent, int id) {
		// Accepts either a row view or an activity as the place to look up the TextView.
		View v = parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static JSONArray cartRows() {
		try {
			return new JSONArray(AppHost.server.cart(MID));
		} catch (Exception e) {
			// Turns JSON failures into an AssertionError, so callers need no checked-exception
			// handling.
			throw new AssertionError(e);
		}
	}

	private static int count(int row) {
		// optInt gives 0 when Count is absent instead of throwing.
		return cartRows().optJSONObject(row).optInt("Count");
	}

}
