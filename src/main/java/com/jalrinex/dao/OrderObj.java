/*
 * Holds one shared, changeable order ID, empty until it is assigned.
 */
package com.jalrinex.dao;

public class OrderObj {
	public static String OrderID="";
}
