/*
 * Checks search from the home tab. An empty keyword must show a prompt and start nothing. A
 * keyword with Chinese and a space must reach the server intact and list two matching products,
 * and a row's button opens the product page with that product's ID. The result list is read by
 * building rows from its adapter after the loads have drained.
 */
package com.fenbevik.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.fenbevik.market.MarketActivity;
import com.fenbevik.market.ProductDec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Test
	public void searchRefusesEmptyKeywordThenListsMatchesAndOpensTheTappedOne() {
		AppHost.startServer();
		AppHost.open(MarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class))
				.findViewById(R.id.app_search_btn).performClick();
		Search search = AppHost.openNext();
		search.findViewById(R.id.search_icon).performClick();
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity also removes what it returns, so null here proves the empty
		// keyword started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Chinese and a space: the keyword must reach the server encoded
		((EditText) search.findViewById(R.id.search_srk)).setText("避孕套 1");
		search.findViewById(R.id.search_icon).performClick();
		MySearch found = AppHost.openNext();
		AppHost.drainTasks();
		ListView list = (ListView) found.findViewById(R.id.myFavlist);
		// Both matches for the keyword come back in the server's order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("超薄避孕套 12只装", title(list, 0));
		assertEquals("螺纹颗粒避孕套 10只装", title(list, 1));
		// The tap goes to the row's hh_Status view rather than to the list item, and row 1 must
		// open product 1102.
		list.getAdapter().getView(1, null, list).findViewById(R.id.hh_Status).performClick();
		Intent product = AppHost.nextStarted();
		assertEquals(ProductDec.class.getName(), product.getComponent().getClassName());
		assertEquals("1102", product.getStringExtra("ProductID"));
	}

	private static String title(ListView list, int row) {
		// Builds the row fresh from the adapter and reads its ProductTitle view.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.ProductTitle)).getText().toString();
	}
}
