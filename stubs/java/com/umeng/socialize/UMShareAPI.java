// Stand-in for the Umeng Social SDK's sign-in service (SDK and WeChat not to be had here).
// It answers as a phone with no WeChat account signed in: onError. Only when a test's own call
// has put an account profile here (openid, screen_name, profile_image_url, gender) does
// doOauthVerify complete and getPlatformInfo hand that profile on.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static UMShareAPI instance;
	private Map<String, String> account;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Signs an account in on the stand-in (a test's own call), or out with null. */
	public void setSignedInAccount(Map<String, String> profile) {
		account = profile == null ? null : new HashMap<String, String>(profile);
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (account == null) {
			listener.onError(platform, 0, new IllegalStateException("no WeChat account signed in"));
		} else {
			Map<String, String> token = new HashMap<String, String>();
			token.put("openid", account.get("openid"));
			listener.onComplete(platform, 0, token);
		}
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (account == null) {
			listener.onError(platform, 2, new IllegalStateException("no WeChat account signed in"));
		} else {
			listener.onComplete(platform, 2, new HashMap<String, String>(account));
		}
	}

	/**
	 * Ignored here. In the real SDK this passes the sign-in result back to the waiting listener,
	 * while this stub has already called the listener inside doOauthVerify.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
