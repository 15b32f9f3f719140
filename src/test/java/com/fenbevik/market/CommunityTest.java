/*
 * Drives the community side of the app. It covers the community tab's article grid, the emotion
 * shortcut and the hot banner on the home tab, each of which opens an article whose title, author
 * and web content are checked. It also covers the points mall, whose exchange button sends a
 * logged-out user to login. Each test starts the server and the app fresh. Helpers build grid
 * cells straight from adapters and read the HTML handed to a WebView rather than rendering it.
 */
package com.fenbevik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.MainActivity;
import com.fenbevik.jalrinex.R;
import com.taldavel.util.JsonUtils;
import com.taltaria.person.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private MainActivity main;

	@Before
	public void startApp() {
		AppHost.startServer();
		main = AppHost.startApp();
		// MemberID is static, so a member ID left by an earlier test would otherwise carry over;
		// empty means logged out.
		LoginActivity.MemberID = "";
	}

	@Test
	public void communityTabEmotionShortcutAndHotBannerOpenArticles() {
		main.findViewById(R.id.btn_bbs).performClick();
		MyBBS bbs = AppHost.currentTab(main);
		AppHost.drainTasks();
		GridView grid = bbs.findViewById(R.id.bbsview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("安全套的正确使用方法", text(cell(grid, 1), R.id.ItemText));
		BBSDec article = tap(grid, 0);
		assertEquals("夏季内衣的挑选技巧", text(article, R.id.Title));
		assertEquals("作者：小编", text(article, R.id.Authortext));
		String html = html(article, R.id.contentwebView);
		// The article's image src must come out absolute, prefixed with JsonUtils.main_url.
		assertTrue(html, html.contains("夏天选内衣，透气是关键。")
				&& html.contains("src=\"" + JsonUtils.main_url + "/uploads/Magazine/article1.png\""));

		main.findViewById(R.id.btn_market).performClick();
		MarketActivity home = AppHost.currentTab(main);
		home.findViewById(R.id.qingan).performClick();
		QingGan emotion = AppHost.openNext();
		AppHost.drainTasks();
		assertEquals("情感天地", text(emotion, R.id.myTitle));
		grid = emotion.findViewById(R.id.bbsview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("如何让感情保持新鲜", text(cell(grid, 0), R.id.ItemText));
		article = tap(grid, 1);
		assertEquals("异地恋的相处之道", text(article, R.id.Title));
		assertEquals("作者：知心姐姐", text(article, R.id.Authortext));
		assertTrue(html(article, R.id.contentwebView).contains("信任与沟通，是异地恋的基石。"));

		home.findViewById(R.id.hot_content).performClick();
		article = AppHost.openNext();
		assertEquals("作者：admin", text(article, R.id.Authortext));
		assertTrue(html(article, R.id.contentwebView).contains("嗨女情趣社区上线啦~"));
	}

	@Test
	public void pointsMallListsProductsAndExchangeAsksToLogIn() {
		MarketActivity home = AppHost.currentTab(main);
		home.findViewById(R.id.mall).performClick();
		home.findViewById(R.id.mall).performClick(); // a quick second tap opens the mall twice
		JiFen mall = AppHost.openNext();
		AppHost.drainTasks();
		assertEquals("积分商城", text(mall, R.id.myTitle));
		GridView grid = mall.findViewById(R.id.bbsview);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = cell(grid, 0);
		assertEquals("积分兑换 情趣骰子", text(cell, R.id.ItemText));
		assertEquals("换购积分200", text(cell, R.id.price));

		// The second mall is opened by the double tap. Holding the server's monitor keeps its list
		// request blocked inside the server. The tap on the first mall therefore happens while
		// another mall still has a load in flight, and it must still open the first mall's own
		// item.
		synchronized (AppHost.server) { // the server holds the second mall's list back
			// The second mall screen is backed out of at once, though its list request has already
			// been sent.
			AppHost.<JiFen>openNext().onBackPressed();
			// until the second mall's request is waiting at the server
			AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED));
			grid.performItemClick(cell, 0, 0); // the first mall, tapped while the second one loads
		}
		JiFenDec item = AppHost.openNext();
		assertEquals("积分兑换 情趣骰子", text(item, R.id.newstitle));
		assertEquals("已有88人换购", text(item, R.id.buy_count));
		assertTrue(html(item, R.id.context).contains("200积分即可兑换，数量有限。"));
		View image = item.findViewById(R.id.jifen_images);
		// The item image arrives in the background, so the test polls until a BitmapDrawable has
		// been set as the view's background.
		AppHost.waitFor(() -> image.getBackground() instanceof BitmapDrawable);

		item.findViewById(R.id.huanbt).performClick();
		Intent login = AppHost.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// With MemberID empty, exchanging must both start LoginActivity and show the login toast.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
	}

	private static View cell(GridView grid, int i) {
		return grid.getAdapter().getView(i, null, grid);
	}

	private static BBSDec tap(GridView grid, int i) {
		grid.performItemClick(cell(grid, i), i, i);
		return AppHost.openNext();
	}

	private static String text(Object parent, int id) {
		// Takes either a cell view or an activity, because View and Activity each have
		// findViewById but share no common type.
		View v = parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String html(Activity a, int id) {
		// Returns the data last passed to loadDataWithBaseURL, so the check is on the HTML the
		// screen built.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}
}
