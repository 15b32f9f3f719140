// Stand-in for the Umeng Social SDK's PlatformConfig (the SDK is not served by any package registry).
// It only keeps the app keys the app hands in; no platform is contacted.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	static final Map<String, String[]> configs = new HashMap<String, String[]>();

	public static void setWeixin(String appId, String appSecret) {
		configs.put("WEIXIN", new String[] { appId, appSecret });
	}

	public static void setQQZone(String appId, String appKey) {
		configs.put("QQ", new String[] { appId, appKey });
	}
}
