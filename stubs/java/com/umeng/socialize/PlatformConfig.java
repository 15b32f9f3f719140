// Stand-in for the Umeng Social SDK's PlatformConfig (the SDK is not served by any package registry).
// It takes the app keys the app hands in and keeps nothing; no platform is contacted.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
