/*
 * Logs in through the login screen reached from the me tab and from a product page, and also
 * through the WeChat button, which signs in via UMShareAPI's signed-in account. It also checks the
 * errors for bad input. Success is judged by three things: the static LoginActivity.MemberID, the
 * member ID saved in the "JalriNex" shared preferences, and the me tab's head and logout views.
 * The public static helpers here are reused by MemberTest and RegisterTest.
 */
package com.taltaria.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.MainActivity;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.ProductDec;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String PHONE = "13800138000", PWD = "123456";

	@Before
	public void setUp() {
		AppHost.startServer();
		LoginActivity.MemberID = "";
		UMShareAPI.get(RuntimeEnvironment.getApplication()).setSignedInAccount(null);
	}

	/** The me tab as the user reaches it: start the app, tap the me button. */
	public static MemberActivity meTab() {
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.btn_me).performClick();
		return AppHost.currentTab(main);
	}

	public static void typeAndLoad(Activity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.NameEditText)).setText(phone);
		((EditText) login.findViewById(R.id.PassEditText)).setText(pwd);
		login.findViewById(R.id.load).performClick();
	}

	public static String savedMemberId() {
		// Reads the same preferences file and key the app saves the member to; it returns null
		// when nothing has been saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("JalriNex", 0).getString("MemberID", null);
	}

	static void assertLoggedInHead(MemberActivity me) {
		assertEquals(View.VISIBLE, me.findViewById(R.id.out).getVisibility());
		// Comparing constant states checks that the head shows the logged-in drawable resource and
		// not another image.
		assertSame(me.getDrawable(R.drawable.jalrinex_head_img).getConstantState(),
				me.findViewById(R.id.user_head_img).getBackground().getConstantState());
	}

	@Test
	public void loginFromMeTabClosesLoginSavesMemberAndShowsLoggedInHead() {
		MemberActivity me = meTab();
		assertEquals(View.GONE, me.findViewById(R.id.out).getVisibility());
		me.findViewById(R.id.user_head_img).performClick();
		LoginActivity login = AppHost.openNext();
		typeAndLoad(login, PHONE, PWD);
		// Login completes asynchronously, so this waits both for the screen to close and for the
		// ID to be saved.
		AppHost.waitFor(() -> login.isFinishing() && "10001".equals(savedMemberId()));
		assertEquals("10001", LoginActivity.MemberID);
		assertLoggedInHead(me);
	}

	@Test
	public void loginFromProductPageBeforeMeTabWasOpenedClosesLoginAndSaves() {
		// Nulling the static views reproduces a run where the me tab was never created, so login
		// must not depend on them.
		MemberActivity.out = null;
		MemberActivity.user_head_img = null;
		ProductDec product = AppHost.open(ProductDec.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDec.class).putExtra("ProductID", "801"));
		AppHost.drainTasks();
		product.findViewById(R.id.buybt).performClick();
		LoginActivity login = AppHost.openNext();
		typeAndLoad(login, PHONE, PWD);
		AppHost.waitFor(() -> login.isFinishing() && "10001".equals(savedMemberId()));
		assertEquals("10001", LoginActivity.MemberID);
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsServerMessageForWrongPassword() {
		LoginActivity login = AppHost.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		typeAndLoad(login, PHONE, "");
		// An empty password is caught on the screen with a dialog.
		assertEquals("手机号码，密码不能为空！", dialogMessage());
		typeAndLoad(login, PHONE, "654321");
		// A wrong password reaches the server; its message comes back as a toast, the login screen
		// stays open and no member is set.
		AppHost.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", LoginActivity.MemberID);
	}

	@Test
	public void weChatLoginFailsWithoutAccountAndLogsInThroughAuthConnectWithOne() {
		MemberActivity me = meTab();
		me.findViewById(R.id.user_head_img).performClick();
		LoginActivity login = AppHost.openNext();
		login.findViewById(R.id.weixin_normal).performClick();
		// With no signed-in account the SDK login fails at once and no member is set.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertEquals("", LoginActivity.MemberID);

		Map<String, String> account = new HashMap<>();
		account.put("openid", "wx-openid-1");
		account.put("screen_name", "微信用户");
		account.put("profile_image_url", "http://img.example/a.png");
		account.put("gender", "女");
		UMShareAPI.get(login).setSignedInAccount(account);
		login.findViewById(R.id.weixin_normal).performClick();
		// An openid the server has not seen logs in as member 10002, a different member from the
		// phone login's 10001.
		AppHost.waitFor(() -> "10002".equals(savedMemberId()));
		assertEquals("10002", LoginActivity.MemberID);
		assertEquals("微信用户", LoginActivity.NickName);
		// The me tab switches to its logged-in state only after the ID arrives, so this waits for
		// the logout view.
		AppHost.waitFor(() -> me.findViewById(R.id.out).getVisibility() == View.VISIBLE);
		assertLoggedInHead(me);
	}

	public static String dialogMessage() {
		// Reads the message of the most recently shown AlertDialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
