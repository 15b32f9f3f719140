/*
 * Order confirmation screen for one cart entry, fed by extras for the count, cart ID, image URL,
 * title and amount due. onResume reruns SetOrder_AsyncTask each time the screen shows, so the
 * address, balance, coupon and postage refresh after the address is edited. Tapping pay creates
 * the order on one thread, waits for it on a second thread, and only then starts the balance
 * payment with the order ID left in OrderObj.OrderID.
 */
package com.taltaria.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.asyncTask.ImageDownload_AsyncTask;
import com.asyncTask.NetImageViewCache;
import com.jalrinex.dao.AddressObj;
import com.jalrinex.dao.OrderObj;
import com.jalrinex.dao.ProductObj;
import com.taltaria.jsonapi.CreateOrderThread;
import com.taltaria.jsonapi.SetOrderPayYueThread;
import com.taltaria.jsonapi.SetOrder_AsyncTask;
import com.taltaria.person.LoginActivity;
import com.taltaria.person.MyAddress;
import com.fenbevik.jalrinex.R;

import java.math.BigDecimal;

/**
 * 确认订单: 显示商品、收货地址、余额、优惠券和邮费; 提交后生成订单并用余额支付
 */
public class DingDan extends Activity {

	TextView order_address, yuer, juan, youfei, mustpay;
	TextView title, price, count, allpay;
	ImageView productimg;
	Button back_icon, pay, isalipay, edit_address;
	int ProductNum;
	String CartID, Productimageurl, Producttitle, ProductMustPay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commitorderlayout);
		Bundle b = getIntent().getExtras();
		// getInt returns 0 if ProductNum is missing, and the screen then shows x0.
		ProductNum = b.getInt("ProductNum");
		CartID = b.getString("CartID");
		Productimageurl = b.getString("Productimageurl");
		Producttitle = b.getString("Producttitle");
		ProductMustPay = b.getString("ProductMustPay");

		back_icon = (Button) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DingDan.this.finish();
			}
		});

		order_address = (TextView) findViewById(R.id.order_address);
		yuer = (TextView) findViewById(R.id.yuer);
		juan = (TextView) findViewById(R.id.juan);
		youfei = (TextView) findViewById(R.id.youfei);
		mustpay = (TextView) findViewById(R.id.mustpay);
		isalipay = (Button) findViewById(R.id.isalipay);

		//商品信息
		productimg = (ImageView) findViewById(R.id.productimg);
		getImage(productimg, Productimageurl);
		title = (TextView) findViewById(R.id.title);
		title.setText(Producttitle);
		price = (TextView) findViewById(R.id.price);
		// The unit price comes from the static ProductObj, not from the extras.
		price.setText("¥" + ProductObj.Productprice);
		count = (TextView) findViewById(R.id.count);
		count.setText("x" + ProductNum);
		allpay = (TextView) findViewById(R.id.allpay);
		allpay.setText("¥" + ProductMustPay);

		//修改收货地址
		edit_address = (Button) findViewById(R.id.edit_address);
		edit_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DingDan.this, MyAddress.class);
				startActivity(intent);
			}
		});

		//提交订单: 生成订单后用余额支付
		pay = (Button) findViewById(R.id.pay);
		// setOnClickListener makes the view clickable again, so the later setClickable(false) call
		// must stay after this one.
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared first so that an ID left from an earlier order cannot start a payment if
				// creation yields no new ID.
				OrderObj.OrderID = "";
				final CreateOrderThread createOrderThread = new CreateOrderThread(DingDan.this,
						CartID, LoginActivity.MemberID, String.valueOf(AddressObj.AddressID), "2");
				createOrderThread.start();
				// 等生成订单的线程结束,拿到订单号后再支付
				new Thread() {
					public void run() {
						try {
							// Joining on a separate thread keeps the UI thread free while the
							// order is being created.
							createOrderThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Payment starts only with a non-empty ID. An interrupted join still
						// reaches this check.
						if (!OrderObj.OrderID.equals("")) {
							SetOrderPayYueThread payThread = new SetOrderPayYueThread(DingDan.this, OrderObj.OrderID);
							payThread.start();
						}
					}
				}.start();
			}
		});
		// 有收货地址时由SetOrder_AsyncTask打开
		pay.setClickable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到本页(如修改地址后)重新读取地址、余额、优惠券和邮费
		SetOrder_AsyncTask setOrder_AsyncTask = new SetOrder_AsyncTask(DingDan.this, order_address,
				yuer, juan, youfei, pay, mustpay, new BigDecimal(ProductNum), isalipay);
		// The member ID and the amount due are passed as execute parameters; the item count goes
		// in through the constructor as a BigDecimal.
		setOrder_AsyncTask.execute(LoginActivity.MemberID, ProductMustPay);
	}

	private void getImage(ImageView productimg, String imgurl) {
		NetImageViewCache nv = NetImageViewCache.getInstance();
		if (nv.isBitmapExit(imgurl)) {
			Bitmap bitmap = nv.get(imgurl);
			BitmapDrawable background = new BitmapDrawable(bitmap);
			productimg.setBackgroundDrawable(background);
		} else {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Downloads at half the screen width. A cached bitmap is reused at whatever width it
			// was stored with.
			ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(DingDan.this, productimg, dm.widthPixels / 2);
			imgtask.execute(imgurl);
		}
	}
}
