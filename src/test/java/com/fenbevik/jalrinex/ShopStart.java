/*
 * Starts the local shop server, launches the app on its home tab, prints the ad links and both
 * product grids, then saves a rendered picture of the home tab to target/home.png. The order
 * matters: the server must be up before the app starts, and pending loads are drained before the
 * grids are read. The main looper is also idled so that layout has run before the decor view is
 * measured and drawn.
 */
package com.fenbevik.jalrinex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevik.market.MarketActivity;
import com.taldavel.util.JsonUtils;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app against the shop server replacement and shows the home tab.
 * Run with: mvn -q test -Dtest=ShopStart   (a plain mvn test does not run it)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopStart {
	@Test
	public void start() throws Exception {
		AppHost.startServer();
		System.out.println("shop server replacement at " + AppHost.server.url());
		MainActivity main = AppHost.startApp();
		MarketActivity home = AppHost.currentTab(main);
		AppHost.drainTasks();
		System.out.println("ads: " + JsonUtils.ad_url);
		print("女性专区", (GridView) home.findViewById(R.id.good_gridview));
		print("男性专区", (GridView) home.findViewById(R.id.man_gridview));

		View decor = home.getWindow().getDecorView();
		// Idling runs the pending layout passes so the decor has a real size, since
		// Bitmap.createBitmap throws on a width or height of zero.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	private static void print(String name, GridView grid) {
		System.out.println(name + ":");
		// Each cell is built through the adapter with no recycled view, so its text comes from the
		// bound data whether or not the grid has laid it out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			System.out.println("  " + ((TextView) cell.findViewById(R.id.ItemText)).getText() + "  "
					+ ((TextView) cell.findViewById(R.id.price)).getText());
		}
	}
}
