/*
 * Registers a new member through the SMS-code flow and checks the code countdown on the get-code
 * button, including its background thread. It also checks the phone-format and wrong-code errors.
 * The SMS code is read back from the server AppHost starts. Countdown threads are found by type
 * among all live threads, leaving out any that were already running.
 */
package com.taltaria.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static final String PHONE = "13900139000";

	@Before
	public void setUp() {
		AppHost.startServer();
		// MemberID is static, so it is cleared to keep earlier logins from leaking in.
		LoginActivity.MemberID = "";
	}

	private static RegisterActivity registerFromLogin() {
		LoginActivity login = AppHost.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.register).performClick();
		return AppHost.openNext();
	}

	private static void fill(RegisterActivity reg, String phone, String pwd, String code) {
		((EditText) reg.findViewById(R.id.phone_number)).setText(phone);
		((EditText) reg.findViewById(R.id.PassEditText)).setText(pwd);
		((EditText) reg.findViewById(R.id.yancode)).setText(code);
	}

	@Test
	public void registerWithSmsCodeMakesMemberAndReturnsToLoginWithPhone() {
		RegisterActivity reg = registerFromLogin();
		fill(reg, PHONE, "abc123", "");
		Button getCode = (Button) reg.findViewById(R.id.GetCode);
		getCode.performClick();
		AppHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// While the countdown runs, the button shows the remaining time and cannot be clicked.
		AppHost.waitFor(() -> getCode.getText().toString().contains("剩下"));
		assertFalse(getCode.isClickable());

		// The code the server issued for this phone is read back and typed in.
		fill(reg, PHONE, "abc123", AppHost.server.smsCode(PHONE));
		reg.findViewById(R.id.queren).performClick();
		LoginActivity login = AppHost.openNext();
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.NameEditText)).getText().toString());
		// Success returns to the login screen with the registered phone already filled in.
		assertEquals("恭喜，注册成功！", ShadowToast.getTextOfLatestToast());

		LoginTest.typeAndLoad(login, PHONE, "abc123");
		AppHost.waitFor(login::isFinishing);
		// The new phone logs in as a member different from the server's existing 10001.
		assertEquals("10002", LoginActivity.MemberID);
	}

	/** Countdown threads alive now that are not among those given. */
	private static Set<Thread> countdownThreads(Set<Thread> others) {
		Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
		// Keeps only MyLeftThread instances that are not in the given set.
		threads.removeIf(t -> !(t instanceof RegisterActivity.MyLeftThread) || others.contains(t));
		return threads;
	}

	@Test
	public void codeCountdownEndsWithGetCodeOpenAgainAndStopsWhenScreenIsLeft() {
		LoginActivity login = AppHost.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.register).performClick();
		// A controller is built instead of using AppHost.open so the screen can later be paused,
		// stopped and destroyed.
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class, AppHost.nextStarted()).setup();
		RegisterActivity reg = screen.get();
		// Countdown threads still running from earlier screens are recorded so they are not
		// counted here.
		Set<Thread> others = countdownThreads(Collections.emptySet());
		// Set before the click so the first countdown lasts two seconds.
		reg.seconds = 2; // two seconds instead of sixty
		fill(reg, PHONE, "", "");
		Button getCode = (Button) reg.findViewById(R.id.GetCode);
		getCode.performClick();
		AppHost.waitFor(() -> "重新获取验证码".equals(getCode.getText().toString()));
		// After the button resets, wait another 1.5 seconds to check that no leftover tick changes
		// the text back.
		long later = System.currentTimeMillis() + 1500;
		AppHost.waitFor(() -> System.currentTimeMillis() > later);
		assertEquals("重新获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		getCode.performClick(); // a new sixty-second countdown, on one thread
		// A second click starts exactly one new countdown thread.
		assertEquals(1, countdownThreads(others).size());
		reg.findViewById(R.id.back_icon).performClick();
		// Leaving and destroying the screen must end the thread, so this polls until none is left.
		screen.pause().stop().destroy();
		AppHost.waitFor(() -> countdownThreads(others).isEmpty());
	}

	@Test
	public void registerChecksPhoneFormatAndShowsServerMessageForWrongCode() {
		RegisterActivity reg = registerFromLogin();
		// The ten-digit phone starting with 2 fails the format check; GetCode and queren each
		// report it with their own dialog message.
		fill(reg, "2390013900", "abc123", "123456");
		reg.findViewById(R.id.GetCode).performClick();
		assertEquals("请输入合法手机号码！", LoginTest.dialogMessage());
		reg.findViewById(R.id.queren).performClick();
		assertEquals("请输入手机号码！", LoginTest.dialogMessage());
		// A rejected phone does not start the countdown, so the button stays clickable.
		assertTrue(reg.findViewById(R.id.GetCode).isClickable());

		fill(reg, PHONE, "abc123", "000000");
		reg.findViewById(R.id.queren).performClick();
		AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code clears the code the server stored for the phone, and no member is logged
		// in.
		assertNull(AppHost.server.smsCode(PHONE));
		assertEquals("", LoginActivity.MemberID);
	}
}
