/*
 * Checks the me tab's menu, logout, order list and favourites list for a member restored from
 * saved preferences. Addresses, cart rows, orders and favourites are created on the server through
 * AppHost.post before any screen opens. The same server responses are then read back and compared
 * with what the rows show. tapRow clicks a menu row and returns the intent it started, which a
 * test either inspects or opens.
 */
package com.taltaria.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.ProductDec;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	private static String cartRow(String product, String spec, String num) throws Exception {
		// Adds a cart row for the current member and returns its row ID from the response's Obj.
		return AppHost.post("AddCart", "id", product, "specId", spec, "num", num).getJSONObject("Obj").getString("ID");
	}

	/** The me tab of an app started with a member saved by an earlier login. */
	public static MemberActivity loggedInMeTab() {
		// commit writes synchronously, so the ID is already saved when the app starts and restores
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("JalriNex", 0).edit().putString("MemberID", "10001").commit();
		return LoginTest.meTab();
	}

	public static Intent tapRow(MemberActivity me, int row) {
		ListView menu = (ListView) me.findViewById(R.id.myperson);
		// Passing the row index as both position and id drives the menu's item click listener.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		return AppHost.nextStarted();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void menuRowsOpenScreensByLoginStateAndLogoutAsksThenClearsMember() {
		MemberActivity me = loggedInMeTab();
		assertEquals(View.VISIBLE, me.findViewById(R.id.out).getVisibility());
		Class<?>[] screens = {MyOrderActivity.class, MyFav.class, MyAddress.class, MyKefu.class, AboutUs.class};
		// Logged in, menu rows 0 to 4 open orders, favourites, addresses, customer service and
		// about-us, in that order.
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), tapRow(me, i).getComponent().getClassName());
		}

		me.findViewById(R.id.out).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出該账户吗?", shadowOf(ask).getMessage().toString());
		// Showing the dialog alone does not log out; the ID stays until the positive button is
		// pressed.
		assertEquals("10001", LoginActivity.MemberID);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> LoginActivity.MemberID.isEmpty());
		assertEquals("", LoginTest.savedMemberId());
		assertEquals(View.GONE, me.findViewById(R.id.out).getVisibility());

		for (int i = 0; i < 4; i++) {
			// Once logged out, the first four rows send the user to login, while about-us still
			// opens directly.
			assertEquals(LoginActivity.class.getName(), tapRow(me, i).getComponent().getClassName());
		}
		assertEquals(AboutUs.class.getName(), tapRow(me, 4).getComponent().getClassName());
	}

	@Test
	public void myOrdersListOneRowPerLineAndALineOpensItsOwnOrder() throws Exception {
		String office = AppHost.post("AddAddress", "Receiver", "李四", "Mobile", "13911112222", "Province", "浙江省",
				"City", "杭州市", "County", "西湖区", "Address", "文三路2号", "ZipCode", "310000", "IsDefault", "0")
				.getJSONObject("Obj").getString("ID");
		// An unpaid one-line order sent to the second address.
		AppHost.post("CreateOrder", "ids", cartRow("901", "90101", "1"), "AddressId", office);
		String both = cartRow("801", "80101", "1") + "," + cartRow("802", "80201", "2");
		// A second order with two lines, 801 x 1 and 802 x 2, which is then paid from balance.
		String order = AppHost.post("CreateOrder", "ids", both, "AddressId", "1").getJSONObject("Obj").getString("ID");
		AppHost.post("PayYue", "OId", order);
		// The second line of the first order in MyOrder's response, which the list's row 1 must
		// show.
		JSONObject line = AppHost.post("MyOrder").getJSONArray("Obj").getJSONObject(0).getJSONArray("hh_OrderDetail").getJSONObject(1);

		MemberActivity me = loggedInMeTab();
		MyOrderActivity orders = AppHost.open(MyOrderActivity.class, tapRow(me, 0));
		AppHost.drainTasks();
		ListView list = (ListView) orders.findViewById(R.id.listView1);
		// The list has one row per order line: two from the paid order and one from the unpaid
		// order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("已付款", text(row(list, 0), R.id.hh_Status));
		assertEquals(line.getString("ProductTitle"), text(row(list, 1), R.id.ProductTitle));
		assertEquals("待付款", text(row(list, 2), R.id.hh_Status));

		// Tapping a line opens OrderDesActivity carrying its order's ID, address, receiver,
		// mobile, line price and status.
		row(list, 1).findViewById(R.id.hh_Status).performClick();
		Intent detail = AppHost.nextStarted();
		assertEquals(OrderDesActivity.class.getName(), detail.getComponent().getClassName());
		Bundle extras = detail.getExtras();
		assertEquals(order, extras.getString("arrOrderID"));
		assertEquals("广东省深圳市南山区科技园路1号", extras.getString("arrAddress"));
		assertEquals("张小美", extras.getString("arrReceiver"));
		assertEquals("13800138000", extras.getString("arrMobile"));
		assertEquals(line.getString("hh_TotalPrice"), extras.getString("arr_TotalPrice"));
		assertEquals("已付款", extras.getString("arr_Status"));
	}

	@Test
	public void myFavouritesListEachAndEachRowOpensItsOwnProduct() throws Exception {
		AppHost.post("AddFav", "id", "801");
		AppHost.post("AddFav", "id", "902");
		MemberActivity me = loggedInMeTab();
		MyFav fav = AppHost.open(MyFav.class, tapRow(me, 1));
		AppHost.drainTasks();
		ListView list = (ListView) fav.findViewById(R.id.myFavlist);
		assertEquals(2, list.getAdapter().getCount());
		String[] ids = {"801", "902"};
		for (int i = 0; i < ids.length; i++) {
			// Favourites are read from the server in the same order the list shows them, so row i
			// matches ids[i].
			JSONObject product = AppHost.post("MyFav").getJSONArray("Obj").getJSONObject(i).getJSONObject("hh_Product");
			View row = row(list, i);
			assertEquals(product.getString("Title"), text(row, R.id.ProductTitle));
			row.findViewById(R.id.hh_Status).performClick();
			Intent open = AppHost.nextStarted();
			assertEquals(ProductDec.class.getName(), open.getComponent().getClassName());
			assertEquals(ids[i], open.getStringExtra("ProductID"));
		}
	}
}
