/*
 * Checks the women's category shortcut on the home screen. Its click must start the category list
 * with the title and CategoryID 8, and that list loads three products from the server. Each sort
 * button reorders the products, and tapping a cell opens that product. The sort helper clicks a
 * button and drains tasks before reading the titles, because the reorder waits on background work.
 */
package com.fenbevik.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.taltaria.fenlei.FenLei;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
	/**
	 * The three products of category 8; the assertions below fix the order each sort button puts
	 * them in.
	 */
	static final String P801 = "女士蕾丝睡裙", P802 = "女士真丝吊带套装", P803 = "女士无痕内衣";

	@Before
	public void setUp() {
		AppHost.startServer();
	}

	@Test
	public void categoryShortcutListsItsProductsInEachSortOrderAndOpensTheTappedOne() {
		AppHost.open(MarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class))
				.findViewById(R.id.nvren).performClick();
		Intent start = AppHost.nextStarted();
		assertEquals("女性专区", start.getStringExtra("SortTitle"));
		assertEquals("8", start.getStringExtra("CategoryID"));
		// The list is opened from the captured intent, so it gets exactly the extras that the
		// shortcut sent.
		FenLei list = AppHost.open(FenLei.class, start);
		AppHost.drainTasks();
		assertEquals("女性专区", ((TextView) list.findViewById(R.id.fenlei)).getText().toString());
		GridView grid = (GridView) list.findViewById(R.id.goodsview);
		assertEquals(List.of(P802, P801, P803), titles(grid)); // newest first
		assertEquals(List.of(P803, P801, P802), sortBy(list, R.id.hot, grid));
		assertEquals(List.of(P801, P802, P803), sortBy(list, R.id.com, grid));
		assertEquals(List.of(P802, P801, P803), sortBy(list, R.id.mustnew, grid));
		// The last sort, by newest, left the order P802, P801, P803, so position 1 is P801 and its
		// ProductID must be 801.
		grid.performItemClick(null, 1, 1);
		assertEquals("801", AppHost.nextStarted().getStringExtra("ProductID"));
	}

	/**
	 * Clicks one sort button, lets the reload finish and returns the titles in the order now
	 * shown.
	 */
	private static List<String> sortBy(FenLei list, int button, GridView grid) {
		list.findViewById(button).performClick();
		AppHost.drainTasks();
		return titles(grid);
	}

	private static List<String> titles(GridView grid) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			l.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemText)).getText().toString());
		}
		return l;
	}
}
