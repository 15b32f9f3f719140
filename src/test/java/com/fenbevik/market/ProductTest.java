/*
 * Exercises product 801 end to end against the local server. It checks the product page's text,
 * description HTML, photos, first comment and similar products, along with the share, service and
 * cart links. It also covers the favourite toggle, returning to the page after a similar product,
 * loading once the server comes back, the photo viewer, the full comment list, and the buy
 * dialog's login check, add-to-cart and buy-now paths. Cart and favourite results are read back
 * from the server itself, not from the screen. Tests that need a member set MemberID to 10001
 * before the page opens, because the page reads it while loading.
 */
package com.fenbevik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigimage.GalleryUrlActivity;
import com.fenbevik.jalrinex.AppHost;
import com.fenbevik.jalrinex.R;
import com.jalrinex.dao.ProductObj;
import com.taldavel.touchgallery.GalleryWidget.GalleryViewPager;
import com.taltaria.cart.CartActivity;
import com.taltaria.pay.DingDan;
import com.taltaria.person.LoginActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product 801: the page, its photo viewer, all comments, buy / add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	/**
	 * The title the server gives product 801; the share text and the buy dialog's label are built
	 * from it.
	 */
	static final String TITLE = "女士蕾丝睡裙";

	@Before
	public void setUp() {
		AppHost.startServer();
		LoginActivity.MemberID = "";
	}

	/**
	 * Opens the page for product 801 and drains its loads, so every later read sees a filled page.
	 */
	private static ProductDec open801() {
		ProductDec page = AppHost.open(ProductDec.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDec.class).putExtra("ProductID", "801"));
		AppHost.drainTasks();
		return page;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void productPageShowsTheProductAndOpensShareServiceAndCart() {
		ProductDec page = open801();
		View v = page.getWindow().getDecorView();
		assertEquals(TITLE, text(v, R.id.newstitle));
		assertEquals("¥89.00", text(v, R.id.goodsprice));
		assertEquals("市场价：¥159.00", text(v, R.id.sourceprice));
		assertEquals("326已购买", text(v, R.id.buy_count));
		String html = shadowOf((WebView) page.findViewById(R.id.context)).getLastLoadDataWithBaseURL().data;
		// Description images must point at the local server's own URL, not at a relative path.
		assertTrue(html, html.contains("精选蕾丝面料") && html.contains("src=\"" + AppHost.server.url() + "/uploads/product/product1.png\""));
		assertEquals(2, ((Gallery) page.findViewById(R.id.gallery)).getAdapter().getCount());
		assertEquals("2人评价", text(v, R.id.com_count));
		assertEquals("小美  的评价:", text(v, R.id.com_name));
		assertEquals("面料很舒服，穿着很合身。", text(v, R.id.com_context));
		AdapterView<?> like = (AdapterView<?>) page.findViewById(R.id.grid);
		assertEquals("女士真丝吊带套装", text(like.getAdapter().getView(0, null, like), R.id.ItemText));
		assertEquals("女士无痕内衣", text(like.getAdapter().getView(1, null, like), R.id.ItemText));

		page.findViewById(R.id.sharebutton).performClick();
		// The share button starts a chooser, and the real send intent travels inside it as
		// EXTRA_INTENT.
		Intent share = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(TITLE + " " + AppHost.server.url() + "/mobile/id/801", share.getStringExtra(Intent.EXTRA_TEXT));
		page.findViewById(R.id.kefu).performClick();
		Intent kefu = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, kefu.getAction());
		assertEquals("mqqwpa", kefu.getData().getScheme());
		page.findViewById(R.id.all_car).performClick();
		assertEquals(CartActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	@Test
	public void productHeartTogglesTheFavouriteOnTheServer() throws Exception {
		LoginActivity.MemberID = "10001";
		ProductDec page = open801();
		// As favCode reads it, 1 means not a favourite before the first tap. Each tap flips the
		// flag, and waiting for the toast ensures the server has answered before it is queried
		// again.
		assertEquals("1", favCode());
		page.findViewById(R.id.ic_like).performClick();
		AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", favCode());
		page.findViewById(R.id.ic_like).performClick();
		AppHost.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", favCode());
	}

	@Test
	public void productPageShowsAndSellsItsOwnProductAgainAfterASimilarOne() throws Exception {
		LoginActivity.MemberID = "10001";
		ActivityController<ProductDec> a = Robolectric.buildActivity(ProductDec.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDec.class).putExtra("ProductID", "801")).setup();
		AppHost.drainTasks();
		((GridView) a.get().findViewById(R.id.grid)).performItemClick(null, 0, 0);
		// Pause and stop, as the system does when the new screen covers this one, so that restart
		// and resume below run the page's return path.
		a.pause().stop();
		ProductDec similar = AppHost.openNext();
		AppHost.drainTasks();
		assertEquals("女士真丝吊带套装", text(similar.getWindow().getDecorView(), R.id.newstitle));
		similar.finish(); // back to product 801
		// Back on the page, the share text, the photos and the cart row must all still belong to
		// product 801, not to the similar product just viewed.
		ProductDec page = a.restart().resume().get();
		AppHost.drainTasks();

		page.findViewById(R.id.sharebutton).performClick();
		Intent share = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TITLE + " " + AppHost.server.url() + "/mobile/id/801", share.getStringExtra(Intent.EXTRA_TEXT));
		((Gallery) page.findViewById(R.id.gallery)).performItemClick(null, 0, 0);
		assertEquals(AppHost.server.url() + "/uploads/product/product1.png", AppHost.nextStarted().getStringExtra("uri"));
		page.findViewById(R.id.buybt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_car).performClick();
		AppHost.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject row = new JSONArray(AppHost.server.cart("10001")).getJSONObject(0);
		// With no spec chosen and the quantity left alone, the cart row gets the first spec,
		// 80101, with count 1.
		assertEquals("801 80101 1", row.getString("ProductID") + " " + row.getString("SpecID") + " " + row.getInt("Count"));
	}

	@Test
	public void productPageOpenedWhileTheServerIsDownLoadsOnReturn() {
		// With the server stopped, the first load cannot reach it. The page is expected to load
		// once the server is up again and the page is restarted and resumed.
		AppHost.server.stop();
		ActivityController<ProductDec> a = Robolectric.buildActivity(ProductDec.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDec.class).putExtra("ProductID", "801")).setup();
		AppHost.drainTasks();
		a.pause().stop();
		AppHost.startServer();
		ProductDec page = a.restart().resume().get();
		AppHost.drainTasks();
		assertEquals(TITLE, text(page.getWindow().getDecorView(), R.id.newstitle));
	}

	@Test
	public void photoTapOpensTheViewerAtThatPhoto() {
		ProductDec page = open801();
		((Gallery) page.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
		Intent start = AppHost.nextStarted();
		assertEquals(AppHost.server.url() + "/uploads/product/product2.png", start.getStringExtra("uri"));
		GalleryUrlActivity viewer = AppHost.open(GalleryUrlActivity.class, start);
		AppHost.drainTasks();
		GalleryViewPager pager = (GalleryViewPager) viewer.findViewById(R.id.viewer);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(pager.mCurrentView.getDrawable());
	}

	@Test
	public void moreCommentsListsEveryCommentOfTheProduct() {
		open801().findViewById(R.id.more_plun).performClick();
		More_comment all = AppHost.openNext();
		AppHost.drainTasks();
		ListView list = (ListView) all.findViewById(R.id.myFavlist);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("138****5678  的评价:", text(row, R.id.com_name));
		assertEquals("颜色和图片一样，发货快。", text(row, R.id.com_context));
		// Row 1 carries a rating of 4; the delta of 0 demands an exact match.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.com_sorctBar)).getRating(), 0f);
		assertEquals("小美  的评价:", text(list.getAdapter().getView(0, null, list), R.id.com_name));
	}

	@Test
	public void buyLoggedOutOpensLogin() {
		open801().findViewById(R.id.buybt).performClick();
		assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addToCartPutsTheChosenSpecAndQuantityInTheServerCart() throws Exception {
		LoginActivity.MemberID = "10001";
		open801().findViewById(R.id.buybt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView specs = (ListView) dialog.findViewById(R.id.speclist);
		assertEquals(3, specs.getAdapter().getCount());
		assertEquals("粉色 L", text(specs.getAdapter().getView(1, null, specs), R.id.SpecTitle));
		// Index 1 is the second spec; selecting it must rewrite the dialog's label as title plus
		// spec name.
		specs.getAdapter().getView(1, null, specs).findViewById(R.id.select).performClick();
		assertEquals("已选择：" + TITLE + "  粉色 L", text(dialog.getWindow().getDecorView(), R.id.tv_brand));
		dialog.findViewById(R.id.num_add).performClick();
		dialog.findViewById(R.id.num_add).performClick();
		dialog.findViewById(R.id.num_jian).performClick();
		// The quantity starts at 1, and the clicks take it to 2, then 3, then back to 2.
		assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.number));
		dialog.findViewById(R.id.btn_car).performClick();
		AppHost.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject row = new JSONArray(AppHost.server.cart("10001")).getJSONObject(0);
		// The second spec, 80102, which was the one selected, goes into the cart with count 2.
		assertEquals("801 80102 2", row.getString("ProductID") + " " + row.getString("SpecID") + " " + row.getInt("Count"));
	}

	@Test
	public void buyNowMakesACartRowAndOpensCheckout() throws Exception {
		LoginActivity.MemberID = "10001";
		ProductDec page = open801();
		page.findViewById(R.id.buybt).performClick();
		Dialog abandoned = ShadowDialog.getLatestDialog(); // spec 2 and quantity 3, then backed out
		ListView specs = (ListView) abandoned.findViewById(R.id.speclist);
		specs.getAdapter().getView(1, null, specs).findViewById(R.id.select).performClick();
		abandoned.findViewById(R.id.num_add).performClick();
		abandoned.findViewById(R.id.num_add).performClick();
		// Backing out must drop the chosen spec and quantity. The unchanged buy below must
		// therefore get spec 80101 and count 1 again.
		abandoned.onBackPressed();
		page.findViewById(R.id.buybt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy).performClick();
		Intent checkout = AppHost.nextStarted();
		assertEquals(DingDan.class.getName(), checkout.getComponent().getClassName());
		JSONObject row = new JSONArray(AppHost.server.cart("10001")).getJSONObject(0);
		assertEquals("801 80101 1", row.getString("ProductID") + " " + row.getString("SpecID") + " " + row.getInt("Count"));
		// Checkout is tied to the new cart row by its server ID, and it gets one piece at the
		// product price.
		assertEquals(row.getString("ID"), checkout.getStringExtra("CartID"));
		assertEquals(1, checkout.getIntExtra("ProductNum", 0));
		assertEquals("801", checkout.getStringExtra("ProductID"));
		assertEquals(TITLE, checkout.getStringExtra("Producttitle"));
		assertEquals("89.00", checkout.getStringExtra("ProductMustPay"));
	}

	@Test
	public void buyNowTakesTheTypedQuantity() throws Exception {
		LoginActivity.MemberID = "10001";
		open801().findViewById(R.id.buybt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.number)).setText("3");
		dialog.findViewById(R.id.num_add).performClick();
		assertEquals("4", text(dialog.getWindow().getDecorView(), R.id.number));
		dialog.findViewById(R.id.btn_buy).performClick();
		assertEquals(4, AppHost.nextStarted().getIntExtra("ProductNum", 0));
		assertEquals(4, new JSONArray(AppHost.server.cart("10001")).getJSONObject(0).getInt("Count"));
	}

	/** The product's favourite flag as the server reports it for member 10001: "0" favourite, "1" not. */
	private static String favCode() throws Exception {
		// Asks the server's product endpoint directly with the member ID, leaving the app out, and
		// parses the whole body as one JSON object.
		try (InputStream in = new URL(AppHost.server.url() + "/app/proid?id=801&mid=10001").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("Code");
		}
	}
}
