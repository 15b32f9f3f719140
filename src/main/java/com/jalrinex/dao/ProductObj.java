/*
 * Holds product detail and three product-list zones as public static fields with no methods, so
 * every part of the app reads and writes one shared copy. Each zone keeps one ArrayList per
 * attribute (ID, image address, title, subtitle, prices, content, buy count, comment count), read
 * by a shared index. Nothing here keeps those lists the same length, so code that fills or clears
 * one zone must do so for all of its lists together.
 */
package com.jalrinex.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***
 * 产品详情
 * */
public class ProductObj {
	/**
	 * Starts empty and is never cleared here, so a filler that appends on each load keeps the
	 * previous product's entries.
	 */
	public static List<String> urls = new ArrayList<String>();
	public static String Productimageurl; 
	public static BigDecimal ProductNum; 
	/**
	 * Productprice and PostageValue are BigDecimal, while sourceprice and buy_count are kept as
	 * raw strings, so callers must convert before doing arithmetic on them.
	 */
	public static BigDecimal Productprice;
	public static String Producttitle;
	public static String sourceprice;
	public static BigDecimal PostageValue;               //邮费
	/**
	 * Stays null until something assigns it.
	 */
	public static String buy_count;
	
	
	/**
	 * SpecID and SpecName are separate lists, so only a shared index links an id to its name; both
	 * must be filled in the same order.
	 */
	public static ArrayList<String> SpecID = new ArrayList<String>();       //规格可选id
	public static ArrayList<String> SpecName = new ArrayList<String>();
	
	
	

	  /*当全局变量*/
	/** 女生专区列表ID */
	 public static ArrayList<String> girl_ProductID= new ArrayList<String>();
	/** 女生专区列表图片地址 */
	 public static ArrayList<String> girl_arrimageurl= new ArrayList<String>();
	/** 女生专区列表标题 */
	 public static ArrayList<String> girl_ArrTitle= new ArrayList<String>();
	/** 女生专区列表二级标题 */
	 public static ArrayList<String> girl_SubTitle= new ArrayList<String>();
	/** 女生专区列表原价格 */
	 public static ArrayList<String> girl_arrsourceprice= new ArrayList<String>();
	/** 女生专区列表现在价格 */
	 public static ArrayList<String> girl_arrprice= new ArrayList<String>();
     /** 女生专区列表内容 */
	 public static ArrayList<String> girl_Content= new ArrayList<String>();
	 /** 女生专区列表购买数 */
	 public static ArrayList<String> girl_BuyCount= new ArrayList<String>();
	 /**虎吼评论个数*/
		public static ArrayList<String> girl_hh_CommentCount= new ArrayList<String>();
	/** 男生专区列表ID */
	 public static ArrayList<String> man_ProductID= new ArrayList<String>();
	/** 男生专区列表图片地址 */
	 public static ArrayList<String> man_arrimageurl= new ArrayList<String>();
	/** 男生专区列表标题 */
	 public static ArrayList<String> man_ArrTitle= new ArrayList<String>();
	/** 男生专区列表二级标题 */
	 public static ArrayList<String> man_SubTitle= new ArrayList<String>();
	/** 男生专区列表原价格 */
	 public static ArrayList<String> man_arrsourceprice= new ArrayList<String>();
	/** 男生专区列表现在价格 */
	 public static ArrayList<String> man_arrprice= new ArrayList<String>();
     /** 男生专区列表内容 */
	 public static ArrayList<String> man_Content= new ArrayList<String>();
	 /** 男生专区列表购买数 */
	 public static ArrayList<String> man_BuyCount= new ArrayList<String>();
	 /**虎吼评论个数*/
		public static ArrayList<String> man_hh_CommentCount= new ArrayList<String>();
	/** 积分专区列表ID */
	 public static ArrayList<String> jifen_ProductID= new ArrayList<String>();
	/** 积分专区列表图片地址 */
	 public static ArrayList<String> jifen_arrimageurl= new ArrayList<String>();
	/** 积分专区列表标题 */
	 public static ArrayList<String> jifen_ArrTitle= new ArrayList<String>();
	/** 积分专区列表二级标题 */
	 public static ArrayList<String> jifen_SubTitle= new ArrayList<String>();
	/** 积分专区列表原价格 */
	 public static ArrayList<String> jifen_arrsourceprice= new ArrayList<String>();
	/** 积分专区列表现在价格 */
	 public static ArrayList<String> jifen_arrprice= new ArrayList<String>();
     /** 积分专区列表内容 */
	 public static ArrayList<String> jifen_Content= new ArrayList<String>();
	 /** 积分专区列表购买数 */
	 public static ArrayList<String> jifen_BuyCount= new ArrayList<String>();
	 /**虎吼评论个数*/
		public static ArrayList<String> jifen_hh_CommentCount= new ArrayList<String>();
}
