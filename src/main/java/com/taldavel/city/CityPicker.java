/*
 * Three linked NumberPickers choose a province, city and district from the fixed nested tables;
 * the city list is indexed by province, and the district list by province and city. Changing a
 * higher picker reloads the lower ones from the matching row and resets them to their first entry,
 * and every change calls update to copy the three names into static fields. Those fields are
 * shared by all instances and stay readable through the static getters after the view is gone. The
 * setters change only the fields, not the pickers.
 */
package com.taldavel.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fenbevik.jalrinex.R;

/**
 * 省、市、区县三级选择; 当前选择保存在静态变量中
 */
public class CityPicker extends LinearLayout {

	// 地区数据: 省 -> 市 -> 区县
	private static final String[] PROVINCES = { "北京市", "上海市", "广东省", "浙江省", "四川省" };
	private static final String[][] CITIES = {
			{ "北京市" },
			{ "上海市" },
			{ "广州市", "深圳市", "珠海市" },
			{ "杭州市", "宁波市", "温州市" },
			{ "成都市", "绵阳市" } };
	/**
	 * Indexed as COUNIES[province][city][district], so every province row must have as many
	 * entries as the matching CITIES row.
	 */
	private static final String[][][] COUNIES = {
			{ { "市辖区", "东城区", "西城区", "朝阳区", "海淀区" } },
			{ { "市辖区", "黄浦区", "徐汇区", "长宁区", "浦东新区" } },
			{ { "市辖区", "越秀区", "海珠区", "天河区", "白云区" },
				{ "市辖区", "罗湖区", "福田区", "南山区", "宝安区" },
				{ "香洲区", "斗门区", "金湾区" } },
			{ { "市辖区", "上城区", "西湖区", "滨江区", "萧山区" },
				{ "市辖区", "海曙区", "江北区", "北仑区", "鄞州区" },
				{ "鹿城区", "龙湾区", "瓯海区", "瑞安市" } },
			{ { "市辖区", "锦江区", "青羊区", "金牛区", "武侯区" },
				{ "涪城区", "游仙区", "江油市", "三台县" } } };

	/**
	 * The statics start at the first entry of each table, which matches the pickers' state after
	 * construction.
	 */
	private static String province_string = PROVINCES[0];
	private static String city_string = CITIES[0][0];
	private static String couny_string = COUNIES[0][0][0];

	private NumberPicker provincePicker, cityPicker, counyPicker;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		provincePicker = (NumberPicker) findViewById(R.id.province);
		cityPicker = (NumberPicker) findViewById(R.id.city);
		counyPicker = (NumberPicker) findViewById(R.id.couny);
		setValues(provincePicker, PROVINCES);
		setValues(cityPicker, CITIES[0]);
		setValues(counyPicker, COUNIES[0][0]);
		update();

		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Picking index 2 loads the three cities of CITIES[2] and the districts
				// COUNIES[2][0], both at index 0, before update reads them back.
				setValues(cityPicker, CITIES[newVal]);
				setValues(counyPicker, COUNIES[newVal][0]);
				update();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The province value is read from its picker because only the city index arrives
				// here.
				setValues(counyPicker, COUNIES[provincePicker.getValue()][newVal]);
				update();
			}
		});
		counyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				update();
			}
		});
	}

	// 换一组数据时先清空显示值,再设范围
	private void setValues(NumberPicker picker, String[] values) {
		// Clearing first means the new range is never checked against the previous, possibly
		// shorter, array.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
		picker.setWrapSelectorWheel(false);
	}

	private void update() {
		int p = provincePicker.getValue();
		int c = cityPicker.getValue();
		province_string = PROVINCES[p];
		city_string = CITIES[p][c];
		couny_string = COUNIES[p][c][counyPicker.getValue()];
	}

	public static String getProvince_string() {
		return province_string;
	}

	public static void setProvince_string(String province) {
		province_string = province;
	}

	public static String getCity_string() {
		return city_string;
	}

	public static void setCity_string(String city) {
		city_string = city;
	}

	public static String getCouny_string() {
		return couny_string;
	}

	public static void setCouny_string(String couny) {
		couny_string = couny;
	}

	/** 省 市 区县 */
	public static String getPicker_string() {
		return province_string + " " + city_string + " " + couny_string;
	}
}
