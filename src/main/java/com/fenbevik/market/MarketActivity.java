/*
 * Builds the market home screen: an ad carousel in a ViewPager fed from JsonUtils.ad_img and
 * ad_url, two product grids fed from static lists in ProductObj, and buttons that start category,
 * search, forum and web activities with extras. The carousel list has one padding page at each end
 * of the ads, and onPageSelected jumps off a padding page without animation so that swiping wraps
 * around. The dot row mirrors the page index. CarouselHandler moves the pager to currentItem on
 * each tick, and onDestroy drops the pending tick. Pulling to refresh only hides the spinner after
 * 3 s. Back must be pressed twice within 2 s to finish.
 */
package com.fenbevik.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalrinex.dao.MainAdapter;
import com.jalrinex.dao.ProductObj;
import com.taldavel.util.JsonUtils;
import com.taldavel.util.MyGridView;
import com.taltaria.fenlei.FenLei;
import com.taltaria.viewpager.AdvInfo;
import com.fenbevik.jalrinex.R;
import com.fenbevik.search.Search;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener {
	SwipeRefreshLayout swipeLayout = null;
	private GridView girl_gridview, man_gridview;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast, since now minus 0 exceeds 2000.
	 */
	private long ExitTime = 0;
	private ViewPager mPager;// 页卡内容
	private List<ImageView> dotList;
	private LinearLayout dot;
	private ArrayList<View> views;// Tab页面列表
	private View moreView, view1;// 各个页卡
	Button hot_content;
	MainAdapter adapter;
	MainAdapter man_adapter;
	ArrayList<String> ProductID = new ArrayList<String>();
	ArrayList<String> arrimageurl = new ArrayList<String>();
	ArrayList<String> ArrTitle = new ArrayList<String>();
	ArrayList<String> SubTitle = new ArrayList<String>();
	ArrayList<String> arrsourceprice = new ArrayList<String>();
	ArrayList<String> arrprice = new ArrayList<String>();
	ArrayList<String> CommentCount = new ArrayList<String>();
	ArrayList<String> hh_MemberID = new ArrayList<String>();
	ArrayList<String> hh_CategoryID = new ArrayList<String>();
	ArrayList<String> AgreeCount = new ArrayList<String>();
	ArrayList<String> DisagreeCount = new ArrayList<String>();
	ArrayList<String> RebateUrl = new ArrayList<String>();
	ArrayList<String> Content = new ArrayList<String>();
	ArrayList<String> startDate = new ArrayList<String>();
	ArrayList<String> hh_ShopCategoryID = new ArrayList<String>();
	private Boolean maxdata;
	private Handler handler;
	private Cursor cursor;
	private ImageView mandian, nvdian, man, nvren, neiyi, biyun, tiaoqin, tuhao, qingan,
			mall;
	ImageView app_search_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityactivity);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		// The ImageLoader singleton must be initialised before instantiateItem calls displayImage
		// with the options built by intImageUtil.
		initImageLoader(MarketActivity.this);
		intImageUtil();
		// initDot creates one dot per entry in views, so initViewPager must run before it.
		initViewPager();
		initDot();
		// The first carousel tick fires 2 s from now. After that CarouselHandler reschedules itself
		// every 3 s until onDestroy removes its tick.
		carouselHandler.sleep(2000);
		getgridview();
		nvren = (ImageView) findViewById(R.id.nvren);
		// Each category button starts FenLei with a SortTitle and CategoryID; nvren and nvdian
		// send the same pair ("8").
		nvren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "女性专区");
				bundle.putString("CategoryID", "8");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		nvdian = (ImageView) findViewById(R.id.nvdian);
		nvdian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "女性专区");
				bundle.putString("CategoryID", "8");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// man and mandian both send CategoryID "9".
		man = (ImageView) findViewById(R.id.man);
		man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "男性专区");
				bundle.putString("CategoryID", "9");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		mandian = (ImageView) findViewById(R.id.mandian);
		mandian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "男性专区");
				bundle.putString("CategoryID", "9");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		neiyi = (ImageView) findViewById(R.id.neiyi);
		neiyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "情趣服饰");
				bundle.putString("CategoryID", "10");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		biyun = (ImageView) findViewById(R.id.biyun);
		biyun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "避孕套");
				bundle.putString("CategoryID", "11");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		tiaoqin = (ImageView) findViewById(R.id.tiaoqin);
		tiaoqin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "润滑油");
				bundle.putString("CategoryID", "12");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		tuhao = (ImageView) findViewById(R.id.tuhao);
		tuhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "土豪专区");
				bundle.putString("CategoryID", "13");
				Intent intent = new Intent(MarketActivity.this, FenLei.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// Opens QingGan instead of FenLei, and sends the same CategoryID "8" as the women's
		// section.
		qingan = (ImageView) findViewById(R.id.qingan);
		qingan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "情感天地");
				bundle.putString("CategoryID", "8");
				Intent intent = new Intent(MarketActivity.this, QingGan.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// The points mall gets only a SortTitle and no CategoryID.
		mall = (ImageView) findViewById(R.id.mall);
		mall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SortTitle", "积分商城");
				Intent intent = new Intent(MarketActivity.this, JiFen.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// Opens BBSDec with a fixed author and announcement text rather than a loaded post.
		hot_content = (Button) findViewById(R.id.hot_content);
		hot_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("Author", "admin");
				data.putString("Content", "嗨女情趣社区上线啦~");
				Intent intent = new Intent(MarketActivity.this,
						com.fenbevik.market.BBSDec.class);
				intent.putExtras(data);
				startActivity(intent);
			}

		});
		/*
		 * 搜索
		 */
		app_search_btn = (ImageView) findViewById(R.id.app_search_btn);
		app_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketActivity.this, Search.class);
				startActivity(intent);

			}

		});
		// The refresh spinner cycles through these four colours.
		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
	}

	/**
	 * Each grid's adapter receives six parallel static lists from ProductObj. The grid position is
	 * later used as an index into the matching ProductID list, so every list for one grid must
	 * stay aligned.
	 */
	@SuppressWarnings("deprecation")
	private void getgridview() {
		girl_gridview = (GridView) findViewById(R.id.good_gridview);
		girl_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		girl_gridview.setOnItemClickListener(new ItemClickListener());
		man_gridview = (GridView) findViewById(R.id.man_gridview);
		man_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		man_adapter = new MainAdapter(MarketActivity.this,
				ProductObj.man_ArrTitle, ProductObj.man_arrimageurl,
				ProductObj.man_arrprice, ProductObj.man_arrsourceprice,
				ProductObj.man_BuyCount, ProductObj.man_hh_CommentCount);
		man_gridview.setAdapter(man_adapter);
		man_gridview.setOnItemClickListener(new man_ItemClickListener());
		MyGridView.updateSetGridViewHeight(man_gridview);

		adapter = new MainAdapter(MarketActivity.this,
				ProductObj.girl_ArrTitle, ProductObj.girl_arrimageurl,
				ProductObj.girl_arrprice, ProductObj.girl_arrsourceprice,
				ProductObj.girl_BuyCount, ProductObj.girl_hh_CommentCount);
		girl_gridview.setAdapter(adapter);
		// 更新gridview高度
		MyGridView.updateSetGridViewHeight(girl_gridview);
	}

	/**
	 * Nothing is reloaded here; the posted runnable only hides the spinner 3000 ms after the pull.
	 */
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(false);
			}
		}, 3000);

	}

	/**
	 * Example: a back press at time t shows the toast and sets ExitTime to t. Another press at
	 * t+1500 gives 1500 ≤ 2000 and finishes the activity. A press at t+2500 instead shows the
	 * toast again and restarts the window.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - ExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出应用！", Toast.LENGTH_SHORT).show();
				ExitTime = System.currentTimeMillis();
				return false;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removing the queued what=0 message stops CarouselHandler, which otherwise reschedules itself
	 * every 3 s and keeps driving mPager after destruction.
	 */
	@Override
	protected void onDestroy() {
		carouselHandler.removeMessages(0);
		super.onDestroy();
	}

	private ImageLoader imageLoader;
	/**
	 * Shared by every carousel page that instantiateItem loads.
	 */
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	/**
	 * Pages show the stub drawable while loading. Images are cached on disk and in memory, and are
	 * stretched to fill the view exactly.
	 */
	private void intImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.watermark2)
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Configures the global ImageLoader singleton. It uses worker threads at NORM_PRIORITY - 2 (5
	 * - 2 = 3), LIFO order so the most recently requested image loads first, MD5-hashed file names
	 * for the disc cache, and keeps only one size of each image in memory.
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Index of the pager page the next carousel tick shows. It starts at 1 because page 0 is the
	 * leading padding page.
	 */
	private int currentItem = 1; // 当前页卡编号
	/**
	 * Ad entries; entry i is shown on pager page i + 1.
	 */
	private List<AdvInfo> list = new ArrayList<AdvInfo>();
	private int pageid = 2;

	/**
	 * Builds each ad's image URL as main_url + "/Uploads/Advs/" + file name, keeping the order of
	 * JsonUtils.ad_img. Entries are appended without clearing list first.
	 */
	public void bindList() {

		System.out.println("网络图片=" + JsonUtils.ad_img);
		for (int i = 0; i < JsonUtils.ad_img.size(); i++) {
			AdvInfo adv = new AdvInfo();
			adv.setImagesrc(JsonUtils.main_url + "/Uploads/Advs/"
					+ JsonUtils.ad_img.get(i));
			list.add(adv);
		}

	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewPager);
		views = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(this);
		bindList();

		// Two extra pages pad the ads: with 3 ads there are 5 pages, where page 0 and page 4 are
		// padding and pages 1–3 show ads.
		int ifocus = list.size() + 2;

		for (int i = 0; i < ifocus; i++) {
			// Every page inflates the same layout, and instantiateItem casts each page to
			// ImageView, so that layout's root must be an ImageView.
			view1 = mInflater.inflate(R.layout.view1, null);
			views.add(view1);
		}

		mPager.setAdapter(new myPagerAdapter());
		// Starting on page 1 shows the first real ad and leaves padding page 0 to the left for a
		// backward swipe.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化dot
	 */
	private void initDot() {
		dot = (LinearLayout) findViewById(R.id.dot);
		dotList = new ArrayList<ImageView>();
		for (int i = 0; i < views.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView m = new ImageView(this);
			if (i == 0) {
				m.setVisibility(View.GONE);
			} else if (i == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			dot.addView(m);
			dotList.add(m);
		}
	}

	/**
	 * Serves the prebuilt views list. Because instantiateItem returns the page view itself,
	 * isViewFromObject can compare by identity.
	 */
	class myPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the pager; it stays in views so it can be added again
			// later.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			if (views.get(position) != null) {
				// Padding pages load no image here. With 3 ads, page 2 loads list.get(1) and pages
				// 0 and 4 are skipped.
				if (position != 0 && position != (views.size() - 1)) {
					imageLoader.displayImage(
							list.get(position - 1).getImagesrc(),
							(ImageView) views.get(position), options);
				}

				// The listener opens the ad this page shows (entry p - 1).
				views.get(position).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						Bundle data = new Bundle();
						// ad_url is indexed in parallel with ad_img, so it gives the link for the
						// image this page displays.
						data.putString("wap_uri",
								JsonUtils.ad_url.get(position - 1));
						data.putString("wap_title", " ");
						Intent intent = new Intent(MarketActivity.this,
								webviewActivity.class);
						intent.putExtras(data);
						startActivity(intent);

					}
				});
			}

			return views.get(position);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 当右滑时，页面增加：1，2，3，4，5，......
	// 当左滑时，页面张减：.......,5,4,3,2,1,
	@Override
	public void onPageSelected(int position) {
		// Maps a padding page to the real page it mirrors. With 3 ads, position 0 maps to 3 and
		// position 4 maps to 1; other positions are unchanged. Both branches below leave
		// currentItem equal to newPosition, and the non-animated setCurrentItem makes the jump
		// from a padding page invisible.
		int newPosition = position;

		// 将视图的页面设置成跟正常一样 1,2,3,4,5
		if (position == 0) {
			newPosition = list.size();
		} else if (position == (list.size() + 1)) {
			newPosition = 1;
		}
		if (position != newPosition) {
			currentItem = newPosition;
		} else {
			currentItem = position;
		}
		mPager.setCurrentItem(currentItem, false);

		// Dot index equals page index. The padding pages' dots are GONE, so only the real pages'
		// dots visibly change colour.
		for (int i = 0; i < dotList.size(); i++) {
			if (i == currentItem) {
				dotList.get(i).setBackgroundResource(R.drawable.dot_red);
			} else {
				dotList.get(i).setBackgroundResource(R.drawable.dot_white);
			}
		}
	}

	// 类型gridview点击事件
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adaterview, View view, int position,
				long id) {
			Bundle data = new Bundle();
			data.putString("ProductID", ProductObj.girl_ProductID.get(position));
			Intent intent = new Intent(MarketActivity.this, ProductDec.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	};

	// 类型gridview点击事件
	class man_ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adaterview, View view, int position,
				long id) {
			Bundle data = new Bundle();
			data.putString("ProductID", ProductObj.man_ProductID.get(position));
			Intent intent = new Intent(MarketActivity.this, ProductDec.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	};

	/*
	 * 轮播
	 */
	class CarouselHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(currentItem);
			carouselHandler.sleep(3 * 1000);
			if (currentItem >= views.size()) {
				currentItem = 1;
			} else {
				currentItem = currentItem + 1;
			}
		}

		/**
		 * Removing any queued what=0 message first keeps at most one tick pending, so repeated
		 * calls never speed up the carousel.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	/**
	 * Created during instance construction on the main thread, so the no-argument Handler
	 * constructor binds it to the main looper and its ticks run on the UI thread.
	 */
	CarouselHandler carouselHandler = new CarouselHandler();

}
