/*
 * Drives the app's address screens under Robolectric and checks both what they show and what the
 * server stores, which serverAddresses reads back. The first test goes from the list to the add
 * form with its region picker, then to the list row text, then to the edit form (prefilled, picker
 * cancelled), and ends with a delete. The second opens the add form directly and walks its
 * refusals in the order the form checks them: placeholder county, empty fields, phone, zip. Both
 * expect the member to start with exactly one address.
 */
package com.taltaria.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.taltaria.person.LoginActivity;
import com.taltaria.person.LoginTest;
import com.taltaria.person.MemberActivity;
import com.taltaria.person.MemberTest;
import com.taltaria.person.MyAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	@Before
	public void setUp() {
		// Runs before each test. Both tests assume the server then holds one address for the
		// member, the one whose receiver is 张小美.
		AppHost.startServer();
	}

	private static JSONArray serverAddresses() throws Exception {
		// Reads the list through AppHost.post rather than the UI, so assertions see what was
		// stored; new addresses follow the first one.
		return AppHost.post("GetAddressList").getJSONArray("Obj");
	}

	/** Taps the addresses row of the me tab and waits for the list. */
	private static ListView addressList(MemberActivity me) {
		// The list is reopened after every change rather than reused, and drainTasks lets its load
		// finish before the adapter is read.
		Activity screen = AppHost.open(MyAddress.class, MemberTest.tapRow(me, 2));
		AppHost.drainTasks();
		return (ListView) screen.findViewById(R.id.myFavlist);
	}

	private static TextView rowView(ListView list, int i, int id) {
		// A null convertView makes the adapter build row i afresh, so rows can be read and their
		// buttons clicked without laying the list out.
		return (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
	}

	/** Turns a picker wheel to a value; the picker reports the change to its listener as a scroll does. */
	public static void turn(Activity form, int picker, int value) {
		NumberPicker wheel = (NumberPicker) form.findViewById(picker);
		int old = wheel.getValue();
		wheel.setValue(value);
		// NumberPicker.setValue does not call the value-change listener, so it is called here by
		// hand with the old and new values.
		shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
	}

	private static void type(Activity form, int field, String text) {
		((TextView) form.findViewById(field)).setText(text);
	}

	private static String text(Activity form, int field) {
		return ((TextView) form.findViewById(field)).getText().toString();
	}

	@Test
	public void addressesListAddWithCityPickerEditPrefilledAndDelete() throws Exception {
		MemberActivity me = MemberTest.loggedInMeTab();
		ListView list = addressList(me);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(rowView(list, 0, R.id.my_address).getText().toString().contains("广东省 深圳市 南山区 科技园路1号"));

		((Activity) list.getContext()).findViewById(R.id.addaddress).performClick();
		AddAddressActivity add = AppHost.openNext();
		type(add, R.id.Receiver, "李四");
		type(add, R.id.phoneet, "13911112222");
		// picket2 opens the region picker. The wheels' choices are applied only when time_ok is
		// clicked.
		add.findViewById(R.id.picket2).performClick();
		turn(add, R.id.province, 3);
		turn(add, R.id.couny, 2);
		add.findViewById(R.id.time_ok).performClick();
		assertEquals("浙江省 杭州市 西湖区", text(add, R.id.picket));
		type(add, R.id.addresset, "文三路2号");
		type(add, R.id.ZipCodet, "310000");
		// Marks the new address as default; the server side of this is checked below as IsDefault
		// 1.
		add.findViewById(R.id.isdefault).performClick();
		add.findViewById(R.id.saveaddress).performClick();
		AppHost.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, add.findViewById(R.id.addressprogress).getVisibility());
		assertFalse(add.getWindow().getDecorView().isLayoutRequested()); // laid out again without the spinner
		AppHost.waitFor(add::isFinishing);
		// The added address comes after the seeded one, at index 1.
		JSONObject added = serverAddresses().getJSONObject(1);
		assertEquals("西湖区", added.getString("County"));
		assertEquals(1, added.getInt("IsDefault"));

		list = addressList(me);
		assertEquals("地址:浙江省 杭州市 西湖区 文三路2号\n邮编：310000\n收件人:李四\n手机号码:13911112222",
				rowView(list, 1, R.id.my_address).getText().toString());
		rowView(list, 1, R.id.editbt).performClick();
		EditAddressActivity edit = AppHost.openNext();
		// The edit form shows only province and city in picket. The county is not in that text,
		// yet it stays stored, as the County check after saving shows.
		assertEquals("李四 13911112222 浙江省 杭州市 文三路2号 310000", text(edit, R.id.Receiver) + " " + text(edit, R.id.phoneet)
				+ " " + text(edit, R.id.picket) + " " + text(edit, R.id.addresset) + " " + text(edit, R.id.ZipCodet));
		type(edit, R.id.Receiver, "王五");
		edit.findViewById(R.id.picket2).performClick();
		turn(edit, R.id.province, 1); // then cancelled: the shown region stays
		// time_qx cancels the picker, so the save sends no region change and County stays 西湖区 on
		// the server.
		edit.findViewById(R.id.time_qx).performClick();
		edit.findViewById(R.id.saveaddress).performClick();
		AppHost.waitFor(edit::isFinishing);
		JSONObject edited = serverAddresses().getJSONObject(1);
		assertEquals("王五 西湖区", edited.getString("Receiver") + " " + edited.getString("County"));

		list = addressList(me);
		rowView(list, 1, R.id.deletebt).performClick();
		// Deleting closes the list screen, and the server is back to the seeded address alone.
		AppHost.waitFor(((Activity) list.getContext())::isFinishing);
		assertEquals(1, serverAddresses().length());
		assertEquals("张小美", serverAddresses().getJSONObject(0).getString("Receiver"));
	}

	@Test
	public void addressFormRefusesPlaceholderCountyEmptyFieldsBadPhoneAndBadZip() throws Exception {
		// Sets the member id directly instead of logging in, then starts the add form without
		// going through the list screen.
		LoginActivity.MemberID = "10001";
		AddAddressActivity add = AppHost.open(AddAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
		SlidingDrawer drawer = (SlidingDrawer) add.findViewById(R.id.diqu_slidingDrawer);
		add.findViewById(R.id.picket).performClick();
		turn(add, R.id.province, 2);
		add.findViewById(R.id.time_ok).performClick();
		// Confirming while the placeholder county is selected is refused with a toast and leaves
		// the drawer open. Picking a real county then closes it.
		assertEquals("请选择'市辖区!'", ShadowToast.getTextOfLatestToast());
		assertTrue(drawer.isOpened());
		turn(add, R.id.couny, 1);
		add.findViewById(R.id.time_ok).performClick();
		assertFalse(drawer.isOpened());

		add.findViewById(R.id.saveaddress).performClick();
		// Each save is refused by a dialog, and the checks come in this order: empty fields first,
		// then a ten-digit phone, then a five-digit zip.
		assertEquals("收货人/手机/邮编/地址不能为空！", LoginTest.dialogMessage());
		type(add, R.id.Receiver, "李四");
		type(add, R.id.phoneet, "1391111222");
		type(add, R.id.addresset, "越秀路3号");
		type(add, R.id.ZipCodet, "51000");
		add.findViewById(R.id.saveaddress).performClick();
		assertEquals("请输入合法手机号码！", LoginTest.dialogMessage());
		type(add, R.id.phoneet, "13911112222");
		add.findViewById(R.id.saveaddress).performClick();
		assertEquals("请输入合法邮编号码！", LoginTest.dialogMessage());
		// Once queued work has run there is still only one address, so no refused save reached the
		// server.
		AppHost.drainTasks();
		assertEquals(1, serverAddresses().length());

		add.findViewById(R.id.picket).performClick();
		turn(add, R.id.couny, 0); // refused, then cancelled: the shown region stays
		add.findViewById(R.id.time_ok).performClick();
		add.findViewById(R.id.time_qx).performClick();
		assertEquals("广东省 广州市 越秀区", text(add, R.id.picket));
		type(add, R.id.ZipCodet, "510000");
		add.findViewById(R.id.saveaddress).performClick();
		AppHost.waitFor(add::isFinishing);
		// With a six-digit zip the save goes through, and the county stored is the one from the
		// earlier accepted pick.
		assertEquals("越秀区", serverAddresses().getJSONObject(1).getString("County"));
	}
}
