/*
 * Sets the quantity of one cart line by posting cid, count and mid to /App/Change on a worker
 * thread. There is no Handler, so nothing is shown to the user, and the reply is parsed but none
 * of its fields are read.
 */
package com.taltaria.jsonapi;

import android.content.Context;

import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChangeOrderThread extends Thread {
	private Context context = null;
	String CartID;
	String message;
	int ProductNum;
	String MemberID;

	public ChangeOrderThread(Context context, String CartID, String MemberID,
			int ProductNum) {
		super();
		this.context = context;
		this.CartID = CartID;
		this.ProductNum = ProductNum;
		this.MemberID = MemberID;
	}

	@Override
	public void run() {
		String xml = "";		
		try {
			// ProductNum is turned into its decimal text here, for example 3 becomes "3", because
			// the request map holds only strings.
			xml = query(CartID, ProductNum + "", MemberID);
			System.out.println("返回修改购物车json=" + xml);
			parseJson(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String query(String CartID, String ProductNum, String MemberID)
			throws Exception {
		Map<String, String> map = new HashMap<String, String>();

		map.put("cid", CartID);
		map.put("count", ProductNum);
		map.put("mid", MemberID);
		String url = JsonUtils.main_url + "/App/Change";
		System.out.println("请求参数----" + map + "\n地址-->" + url);
		return HttpUtil.postRequest(url, map);
	}

	public void parseJson(String jsonData) {
		try {
			JSONTokener jsonParser = new JSONTokener(jsonData);
			JSONObject person = (JSONObject) jsonParser.nextValue();
		} catch (JSONException ex) {
		}
	}
}
