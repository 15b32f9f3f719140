/*
 * Bean holding one carousel ad's image address, which is null until set.
 */
package com.taltaria.viewpager;

/**
 * 首页轮播广告
 */
public class AdvInfo {
	private String imagesrc;//广告图片地址

	public String getImagesrc() {
		return imagesrc;
	}

	public void setImagesrc(String imagesrc) {
		this.imagesrc = imagesrc;
	}
}
