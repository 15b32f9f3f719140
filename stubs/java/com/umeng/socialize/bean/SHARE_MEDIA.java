// Stand-in for the Umeng Social SDK's platform enum (SDK not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only WEIXIN here; the real enum also holds QQ, SINA and other platforms.
	 */
	WEIXIN
}
