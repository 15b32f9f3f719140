/*
 * Groups static helpers for click throttling, int-to-dotted-IP conversion, launching a group-join
 * intent and a rough day-difference.
 */
package com.taldavel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 避免用户多次重复点击同一按钮的工具类
 */
public class OnclickUtil {

	private static long lastClickTime;
	private static long lastClickTime2;
	public static String myIp;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		long ds = 800;
		// Clicks at 1000 ms and 1500 ms give 500 < 800, so true; lastClickTime is not moved, so
		// the window counts from the last accepted click. A zero gap also returns false.
		if (ds > timeD && timeD > 0) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClick(int ts) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime2;
		long ds = ts;
		if (ds > timeD && timeD > 0) {
			return true;
		}
		// Uses its own timestamp, so this throttle runs apart from the fixed 800 ms one.
		lastClickTime2 = time;
		return false;
	}

	/**
	 * int 转IP
	 * */
	public static String intToIp(int i) {
		// Reads the lowest byte first: 0x0100A8C0 gives 192.168.0.1.
		myIp = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);

		return myIp;
	}
	

   /**
    * 获取IP
    * */
	public static String getIp() {
		// Returns null until intToIp has run once.
		System.out.println("getIp=" + myIp);
		return myIp;
	}
	/**加入QQ群*/
	public static   boolean joinQQGroup(String key,Context context) {
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		try {
			// If no app can handle the intent, the thrown exception is caught and a toast is
			// shown.
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	/**两个日期相差天数*/
	public static int betweenDate(int lastDate,int today,int lastMonth,int month){
		int betweenDate;
		// Any month change counts as 30 days: last day 28, today 3, different months gives 5.
		if(lastMonth==month){
			betweenDate=today-lastDate;
			}else{
		betweenDate=today+30-lastDate;
		}
		return betweenDate;
	}
}
