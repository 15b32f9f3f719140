/*
 * Test support that starts a ShopServer, redirects JsonUtils.main_url to it, seeds data by posting
 * directly to it, and drives the app under Robolectric. It idles the main looper while real
 * threads and AsyncTasks run. Activities are opened from the intents the app itself starts, so
 * tests follow the app's own navigation.
 */
package com.fenbevik.jalrinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TabHost;

import com.fenbevik.shopserver.ShopServer;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part for tests and the start: the server replacement, waiting, and opening activities. */
public final class AppHost {
	/**
	 * Static so that startServer can stop the previous server before starting a new one.
	 */
	public static ShopServer server;

	/** Starts a fresh server replacement and points the app at it. */
	public static ShopServer startServer() {
		if (server != null) {
			server.stop();
		}
		server = ShopServer.start();
		// Every app request built from main_url, such as GetCodeThread's, now reaches this server.
		JsonUtils.main_url = server.url();
		return server;
	}

	/** Setup on the server: posts to /app/path as the seeded member 10001 and returns the reply. */
	public static JSONObject post(String path, String... keyValues) throws Exception {
		Map<String, String> form = new HashMap<>();
		// Put first, so a "mid" pair in keyValues overrides it. Pairs are given as key then value,
		// and an odd count throws.
		form.put("mid", "10001");
		for (int i = 0; i < keyValues.length; i += 2) {
			form.put(keyValues[i], keyValues[i + 1]);
		}
		// A non-200 reply comes back as "", which JSONObject rejects, so a failed setup step
		// throws.
		return new JSONObject(HttpUtil.postRequest(server.url() + "/app/" + path, form));
	}

	/** Runs the main looper until the condition holds; the app's tasks and threads run for real. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs the UI work that background tasks post to the main looper, such as
			// onPostExecute and Handler messages.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until every AsyncTask queued so far (they run one after another) has finished. */
	public static void drainTasks() {
		// An array is used so the lambda and the anonymous task can share one flag.
		final boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity the app starts and returns its intent. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// only once.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the next activity the app starts, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openNext() {
		Intent intent = nextStarted();
		try {
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the launcher activity and lets the splash load and open MainActivity. */
	public static MainActivity startApp() {
		open(Welcome.class, new Intent(RuntimeEnvironment.getApplication(), Welcome.class));
		MainActivity main = openNext();
		// Waits for the tasks queued so far, including any that MainActivity started while it was
		// being opened.
		drainTasks();
		return main;
	}

	/** Opens MainActivity's current tab from its own tab Intent (the TabHost embeds no child here). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T currentTab(MainActivity main) {
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		// The shadow's tab spec gives back the Intent the tab was added with.
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		try {
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
