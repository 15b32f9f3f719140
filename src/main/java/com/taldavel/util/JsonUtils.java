package com.taldavel.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	// 有些字段暂不需要
	String name;
	int id;
	String lc_Type;
	String Temp1;
	String Temp2;
	String Img;
	String url;
	String IsShow;
	String hh_Show;
	String hh_Type;
	String AddTime;
	public static String main_url = "http://www.shop.example";
	public static ArrayList<String> ad_id = new ArrayList<String>();
	public static ArrayList<String> ad_img = new ArrayList<String>();
	public static ArrayList<String> ad_url = new ArrayList<String>();
	public static ArrayList<String> ad_date = new ArrayList<String>();
	public static ArrayList<String> ad_title = new ArrayList<String>();

	public void jsonAD(String result) {
		try {
			// Expects a root object whose "Obj" array holds objects with "Img", "Url" and "ID". A
			// missing key stops the loop; an entry's keys are all read first, so it goes into all
			// three lists or none. Each call appends to the static lists without clearing them.
			// ad_date and ad_title are never filled here.
			JSONObject ob = new JSONObject(result);// 根据根节点创建对象
			JSONArray Obj = ob.getJSONArray("Obj");
			for (int i = 0; i < Obj.length(); i++) {

				JSONObject ob_Obj = (JSONObject) Obj.opt(i);
				String img = ob_Obj.getString("Img"), link = ob_Obj.getString("Url"), adId = ob_Obj.getString("ID");
				
				ad_img.add(img);
				
				ad_url.add(link);
				ad_id.add(adId);
				
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
}
