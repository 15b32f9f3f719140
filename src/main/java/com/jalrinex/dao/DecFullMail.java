/*
 * Holds a shared, changeable free-shipping threshold that defaults to 39.
 */
package com.jalrinex.dao;

import java.math.BigDecimal;

public class DecFullMail {
	/**判断满多少钱包邮*/
	 public static BigDecimal FullMailValue=new BigDecimal("39");//默认为39元包邮
}
