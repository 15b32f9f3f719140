/*
 * Posts the given member ID to the server's Cart endpoint on a worker thread and only prints the
 * response; nothing is parsed, stored or shown.
 */
package com.taltaria.jsonapi;

import android.content.Context;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class GetMyCartThread extends Thread {
	private Context context = null;
	String MemberID, message;

	public GetMyCartThread(Context context, String MemberID) {
		super();
		this.context = context;
		this.MemberID = MemberID;
	}

	@Override
	public void run() {
		try {
			String xml = query(MemberID);
			System.out.println("获得所有购物车MemberID=" + MemberID
					+ " \n返回添加到购物车json=" + xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String query(String MemberID) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Sent as the only form parameter, named mid.
		map.put("mid", MemberID);

		final String url = JsonUtils.main_url + "/App/Cart";
		System.out.println("请求参数----" + map + "\n地址-->" + url);
		return HttpUtil.postRequest(url, map);
	}

}
