/*
 * Checks the first-launch path from splash through guide to the main feed, and that a later splash
 * goes straight to the main screen. The splash needs 2.5 s of looper time before it starts its
 * next screen. feedPagesToTheEnd checks how the home feed pages, including a retry after a load
 * that failed offline.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.LeadActivity2;
import com.hr.e_business.activity.LogoActivity;
import com.hr.e_business.activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

	private Activity splash() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity a = launch(LogoActivity.class, launcher);
		// 2500 ms of main-looper time lets the splash's delayed start fire before the caller
		// follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return a;
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheFeed() throws Exception {
		Activity guide = follow(splash());
		assertEquals(LeadActivity2.class, guide.getClass());
		ViewGroup pages = (ViewGroup) guide.findViewById(R.id.viewpager);
		// The first guide page already has its image set.
		assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
		click(guide, R.id.gohome_btn);
		Activity main = follow(guide);
		assertEquals(MainActivity.class, main.getClass());
		waitForText(main, "淘气堡畅玩单次票");
		// no window inset here, so the status-bar strip covers nothing of the title bar
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		assertEquals(0, decor.getChildAt(decor.getChildCount() - 1).getHeight());
		// A second splash skips the guide and starts MainActivity directly.
		assertEquals(MainActivity.class.getName(), shadowOf(splash()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedPagesToTheEnd() throws Exception {
		final MainActivity main = launch(MainActivity.class, null);
		final ListView list = (ListView) main.findViewById(R.id.mlist_find);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The first page fills the feed to 11 adapter rows.
				return list.getAdapter() != null && list.getAdapter().getCount() == 11;
			}
		});
		// a failed load asks for the same page again
		pullOffline(main, R.id.mPullRefreshView, true);
		// The retry brings the page the failed pull asked for, two more rows, 13 in all. A further
		// pull gets the no-more toast and the count stays at 13.
		pull(main, R.id.mPullRefreshView, true);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 13;
			}
		});
		pull(main, R.id.mPullRefreshView, true);
		waitForToast("没有更多了");
		assertEquals(13, list.getAdapter().getCount());
	}
}
