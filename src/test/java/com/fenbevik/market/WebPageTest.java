/*
 * Walks the in-app web page through one session. The page must load the URL given in wap_uri, and
 * once a page finishes it must hide its progress bar and show refresh. It then loads followed
 * links itself, hands phone links to the dialer, goes back and forward through the engine history,
 * reloads, shares the current page as a view intent and closes. The WebViewClient callbacks are
 * called by hand, because no real engine runs here.
 */
package com.fenbevik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	private static final String AD = "http://www.shop.example/mobile/id/801";
	private static final String LINK = "http://www.shop.example/mobile/id/1101";

	@Test
	public void webPageLoadsNavigatesSharesAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), webviewActivity.class)
				.putExtra("wap_uri", AD).putExtra("wap_title", " ");
		webviewActivity page = AppHost.open(webviewActivity.class, intent);
		WebView web = page.findViewById(R.id.tianyiWebView);
		ShadowWebView engine = shadowOf(web);
		assertEquals(AD, engine.getLastLoadedUrl());
		WebViewClient client = engine.getWebViewClient();
		client.onPageFinished(web, AD);
		assertEquals(View.GONE, page.findViewById(R.id.webProgressBar).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_icon).getVisibility());

		// the user follows a link: the page loads it itself, once; the engine keeps both pages in its history
		assertTrue(client.shouldOverrideUrlLoading(web, LINK));
		assertEquals(LINK, engine.getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234")); // a phone link only opens the dialer
		assertEquals(Intent.ACTION_DIAL, AppHost.nextStarted().getAction());
		assertEquals(LINK, engine.getLastLoadedUrl());
		// The shadow's history is filled by hand with both pages, so back and forward have entries
		// to move between, and LINK is the current one.
		engine.pushEntryToHistory(AD);
		engine.pushEntryToHistory(LINK);

		page.findViewById(R.id.left_icon).performClick();
		// Back moves to AD; the page is only told it is showing AD by the onPageFinished call that
		// follows.
		assertEquals(AD, web.getOriginalUrl());
		client.onPageFinished(web, AD); // the engine shows the page gone back to
		page.findViewById(R.id.share_action).performClick();
		// Sharing after going back must use the page now shown, AD, not the last link that was
		// loaded.
		assertEquals(AD, AppHost.nextStarted().getDataString());
		page.findViewById(R.id.right_icon).performClick();
		assertEquals(LINK, web.getOriginalUrl());
		client.onPageFinished(web, LINK);
		page.findViewById(R.id.refresh_icon).performClick();
		// The refresh button must trigger exactly one reload.
		assertEquals(1, engine.getReloadInvocations());

		page.findViewById(R.id.share_action).performClick();
		Intent share = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals(LINK, share.getDataString());
		page.findViewById(R.id.closeweb).performClick();
		// Closing finishes the activity rather than going back through the web history.
		assertTrue(page.isFinishing());
	}
}
