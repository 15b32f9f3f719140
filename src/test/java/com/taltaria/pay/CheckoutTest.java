/*
 * Runs the order screen DingDan against the server AppHost starts, for a logged-in member. The
 * screen is reached either through the cart's pay button or opened directly with the extras that
 * button sets. The tests check the address, balance, coupon and postage lines, the amount due, and
 * paying from balance. They also check the order list afterwards and the path where the server
 * refuses the order. The server's balance and cart are read back through AppHost.server.
 */
package com.taltaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.taldavel.util.JsonUtils;
import com.taltaria.cart.CartActivity;
import com.taltaria.person.LoginActivity;
import com.taltaria.person.MyOrderActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
	private static final String MID = "10001";

	@Before
	public void loggedIn() {
		// The server is started again for every test, so balance, address and cart begin from the
		// same state each time.
		AppHost.startServer();
		LoginActivity.MemberID = MID;
	}

	@Test
	public void checkoutFromCartCreatesOrderAndPaysFromBalance() throws Exception {
		AppHost.post("AddCart", "id", "803", "specId", "80301", "num", "1"); // 59.90
		DingDan order = checkoutFromCart();
		String address = text(order, R.id.order_address);
		assertTrue(address, address.contains("张小美") && address.contains("科技园路1号"));
		assertEquals("500.00元", text(order, R.id.yuer));
		assertEquals("2张可用", text(order, R.id.juan));
		assertEquals("10.00元", text(order, R.id.youfei));
		// 59.90 is below the free-postage threshold, so 10.00 postage is added: 59.90 + 10.00 =
		// 69.90.
		assertEquals("69.90", text(order, R.id.mustpay));
		assertTrue(order.findViewById(R.id.pay).isClickable());

		order.findViewById(R.id.pay).performClick();
		Intent done = AppHost.nextStarted();
		assertEquals(SuccessToastActivity.class.getName(), done.getComponent().getClassName());
		// 500.00 - 69.90 = 430.10, and a successful payment also empties the server cart.
		assertEquals("430.10", AppHost.server.balance(MID));
		assertEquals("[]", AppHost.server.cart(MID));

		MyOrderActivity orders = AppHost.open(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		AppHost.drainTasks();
		ListView list = orders.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("女士无痕内衣", ((TextView) row.findViewById(R.id.ProductTitle)).getText().toString());
		assertEquals("已付款", ((TextView) row.findViewById(R.id.hh_Status)).getText().toString());
	}

	@Test
	public void withoutAddressCheckoutAsksForOneCommitIsOffAndBackLeaves() throws Exception {
		// With address 1 deleted, the screen asks for an address and the pay button cannot be
		// clicked.
		AppHost.post("DeleteAddress", "aid", "1");
		AppHost.post("AddCart", "id", "801", "specId", "80101", "num", "1");
		DingDan order = checkoutFromCart();
		assertTrue(text(order, R.id.order_address).contains("请添加收货地址"));
		assertFalse(order.findViewById(R.id.pay).isClickable());
		order.findViewById(R.id.back_icon).performClick();
		assertTrue(order.isFinishing());
	}

	/** A create-order the server refuses shows its message, and nothing is paid. */
	@Test
	public void refusedOrderShowsServerMessage() throws Exception {
		AppHost.post("AddCart", "id", "803", "specId", "80301", "num", "1");
		DingDan order = checkoutFromCart();
		// Removing row 101 on the server after the screen has loaded makes create-order fail when
		// pay is tapped.
		AppHost.post("Del", "cid", "101"); // the row leaves the cart elsewhere meanwhile
		order.findViewById(R.id.pay).performClick();
		AppHost.waitFor(() -> "请选择要结算的商品".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		// The balance is untouched because the order was never created.
		assertEquals("500.00", AppHost.server.balance(MID));
	}

	/** Below the 99.00 threshold the postage is added to the amount due; at or above it is free. */
	@Test
	public void postageAgainstFreePostageThreshold() {
		// Exactly 99.00 already counts as reaching the threshold.
		DingDan at = openCheckout("99.00");
		assertEquals("已获满99.00包邮", text(at, R.id.youfei));
		assertEquals("99.00", text(at, R.id.mustpay));
		DingDan below = openCheckout("98.99");
		assertEquals("10.00元", text(below, R.id.youfei));
		// 98.99 + 10.00 = 108.99.
		assertEquals("108.99", text(below, R.id.mustpay));
	}

	private static DingDan checkoutFromCart() {
		CartActivity cart = AppHost.open(CartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
		AppHost.drainTasks();
		cart.findViewById(R.id.cartpay).performClick();
		DingDan order = AppHost.openNext();
		// Lets the order screen's address, balance and coupon loads finish before its fields are
		// read.
		AppHost.drainTasks();
		return order;
	}

	/** DingDan as the cart's pay button opens it, for one row worth the given amount. */
	private static DingDan openCheckout(String amount) {
		// The image URL is built from JsonUtils.main_url, the same base the app uses for product
		// images.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDan.class)
				.putExtra("ProductNum", 1).putExtra("CartID", "101").putExtra("ProductMustPay", amount)
				.putExtra("Productimageurl", JsonUtils.main_url + "/uploads/product/product1.png")
				.putExtra("Producttitle", "女士蕾丝睡裙 等1个商品");
		DingDan order = AppHost.open(DingDan.class, intent);
		AppHost.drainTasks();
		return order;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

}
