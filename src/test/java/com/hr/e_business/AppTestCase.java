/*
 * Base class for the Robolectric UI tests. Before each test it starts a fresh ShopServer and
 * points ServerUrl.BASE_URL at it, so this happens before any test body launches a screen.
 * waitUntil is the core helper: waitForText, waitForToast, logIn and the subclasses' waits all
 * poll through it while pumping the main looper. texts flattens the visible text into one string
 * for assertions.
 */
package com.hr.e_business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.net.ServerUrl;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.server.ShopServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared fixture: a fresh replacement server per test, BASE_URL pointed at it, and screen helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
	/**
	 * This field is recreated for every test; subclasses read verification codes from it with
	 * sms(phone).
	 */
	protected ShopServer server;
	/**
	 * Holds the network info removed by online(false), so that online(true) can restore it.
	 */
	private NetworkInfo network;

	@Before
	public void startServer() {
		server = ShopServer.start();
		ServerUrl.BASE_URL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, so that the server's answers arrive. */
	protected void waitUntil(Callable<Boolean> done) throws Exception {
		// The deadline is 10 seconds of wall time. Each round idles the looper first so posted
		// callbacks run, then checks the condition. Because the deadline is tested after the
		// check, the condition gets one last look before fail throws.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// A short pause between rounds gives other threads time to progress.
			Thread.sleep(20);
		}
	}

	protected void waitForText(final Activity a, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(a.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Waits for the toast and forgets it, so that the next wait needs a new one. */
	protected void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Resetting prevents a later wait for the same text from matching this old toast.
		ShadowToast.reset();
	}

	/** Taps the shown view under v whose text is the given one. */
	protected static boolean tap(View v, String text) {
		// The search is depth-first, and the first shown TextView whose text matches exactly is
		// clicked. Its performClick result is returned, so a match with no listener yields false
		// and the search stops there.
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * setup() runs the screen through create, start and resume so it is fully shown. Tests pass a
	 * null intent when no extras are needed.
	 */
	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that the given one asked Android to start, with its Intent. */
	@SuppressWarnings("unchecked")
	protected Activity follow(Activity from) throws Exception {
		// Reading the next started intent consumes it, so each start can be followed only once.
		// The class is loaded from the component name.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(cls, next);
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Idling after the click makes immediate effects such as local toasts and dialogs visible when
	 * this returns. Server replies still need waitUntil.
	 */
	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seeded account in through the real login screen. */
	protected void logIn() throws Exception {
		// Uses the same phone and password the other tests treat as the existing account.
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.tv_login);
		// This waits on the stored login state, not on the screen finishing.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Myshared.isLogin();
			}
		});
	}

	/** A user's drag on a pull-to-refresh list: down at its top reloads, up at its end loads more. */
	protected void pull(Activity a, int id, boolean up) {
		// For an up-pull, the inner ListView is scrolled to its last row first so the drag starts
		// at the list's end. A down-pull keeps the current position.
		ViewGroup v = (ViewGroup) a.findViewById(id);
		for (int i = 0; i < v.getChildCount(); i++) {
			if (up && v.getChildAt(i) instanceof ListView) {
				ListView list = (ListView) v.getChildAt(i);
				list.setSelection(list.getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// The drag is 300 pixels from the view's centre, and a negative dy moves upward. All three
		// events share downTime t and are spaced 50 ms apart.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = up ? -300 : 300;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Turns the device's network off, or on again. */
	protected void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Going off saves the current info and then clears it; going on restores the saved info.
		// online(true) is therefore meant to follow online(false).
		network = on ? network : cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** Confirms the no-network warning: it closes, and the pull view under id shows no pull indicator. */
	protected void confirmNoNetwork(Activity a, int id) {
		// The looper is idled first so that the warning dialog posted by the pull is showing.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && texts(d.getWindow().getDecorView()).contains("网络连接失败\n"));
		d.findViewById(R.id.confirm_button).performClick();
		AbPullToRefreshView v = (AbPullToRefreshView) a.findViewById(id);
		// One assertion covers three things: the dialog has closed, and neither the header nor the
		// footer indicator remains visible.
		assertFalse(d.isShowing() || v.getHeaderView().isShown() || v.getFooterView().isShown());
	}

	/** A pull with the network off, and the warning confirmed. */
	protected void pullOffline(Activity a, int id, boolean up) {
		online(false);
		pull(a, id, up);
		confirmNoNetwork(a, id);
		online(true);
	}

	/** The texts a user sees under the view, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	/**
	 * isShown also accounts for hidden ancestors, so whole hidden subtrees are skipped. Empty
	 * texts are skipped, and each text ends with a newline in depth-first order, which lets tests
	 * match runs such as "a\nb\n".
	 */
	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
