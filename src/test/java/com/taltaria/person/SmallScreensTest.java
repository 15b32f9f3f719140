/*
 * Opens several small screens directly and checks what they produce: the dial intent from customer
 * service, the about-us text, the bare find-password screen reached from login, and the city
 * picker's refusal and confirmation toasts.
 */
package com.taltaria.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.taldavel.city.SelectAddressActivity;
import com.taltaria.setting.AddressTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
	/**
	 * Opens the given activity with a plain explicit intent and no extras.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return AppHost.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@Test
	public void customerServiceDialsAboutUsShowsItsTextAndFindPasswordOpensBare() {
		open(MyKefu.class).findViewById(R.id.myphone).performClick();
		Intent dial = AppHost.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:4000000000", dial.getDataString());

		AboutUs about = open(AboutUs.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.myTitle)).getText().toString());
		assertFalse(((TextView) about.findViewById(R.id.textView1)).getText().toString().isEmpty());

		open(LoginActivity.class).findViewById(R.id.forget).performClick();
		FindPwdActivity findPwd = AppHost.openNext();
		assertFalse(findPwd.isFinishing());
		// The find-password screen stays open with nothing added to its content view.
		assertEquals(0, ((ViewGroup) findPwd.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void cityPickerScreenRefusesPlaceholderCountyAndToastsPickedRegion() {
		SelectAddressActivity select = open(SelectAddressActivity.class);
		View confirm = select.findViewById(R.id.button1);
		confirm.performClick();
		// Confirming before any choice is refused with a toast naming the picker's default county
		// entry, and the picker stays visible.
		assertEquals("请选择'市辖区!'", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, select.findViewById(R.id.citypicker).getVisibility());

		// AddressTest.turn moves each wheel to an index. Indices 2, 1 and 2 select the region the
		// confirm toast then names, after which the picker hides.
		AddressTest.turn(select, R.id.province, 2);
		AddressTest.turn(select, R.id.city, 1);
		AddressTest.turn(select, R.id.couny, 2);
		confirm.performClick();
		assertEquals("广东省 深圳市 福田区", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, select.findViewById(R.id.citypicker).getVisibility());
	}
}
