/*
 * Shows a message in a dialog whose only button just dismisses it.
 */
package com.taldavel.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	/**
	 * 弹出提示框
	 */
	public static void showDialog(Context ctx, String msg, boolean finish) {
		new AlertDialog.Builder(ctx).setMessage(msg)
				.setPositiveButton("确定", null).create().show();
	}
}
