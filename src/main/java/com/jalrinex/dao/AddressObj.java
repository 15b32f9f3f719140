package com.jalrinex.dao;

/**
 * Every field is static, so the whole process shares one address and instances carry no data.
 */
public class AddressObj {
	public static Integer AddressID;
	
	public static String Receiver;//收件人姓名
	public static String Mobile;//电话
	public static String Province;//省份
	public static String City;//城市
	public static String County;//县区
	public static String Address;//详细地址

}
