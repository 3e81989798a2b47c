/*
 * Drives the main screen's tabs, and the screens they open, through Robolectric against the test
 * server that AppTestCase holds. Each test launches MainActivity afresh and clicks views by id. It
 * then waits, through rows or waitUntil, for a list or pager to reach an exact size before it
 * checks the shown texts or the intent the screen recorded. Row taps go through tapRow, which
 * idles the main looper so the click's work has run before the next screen is followed. The search
 * helper must pick the tab before pressing the search icon, because the chosen tab decides whether
 * the search returns products or companies.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.LoadHtml5Activity;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.NewsDetailActivity;
import com.hr.e_business.activity.SearchActivity;
import com.hr.e_business.activity.SelectAreaActivity;
import com.hr.e_business.activity.SelectCityActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.commodity.ProduceDetailsActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.activity.mycenter.RegisteredActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;

public class MainTabsTest extends AppTestCase {

	/** Waits until the list shows n rows (after the server's answer) and returns its texts. */
	private String rows(final Activity a, int id, final int n) throws Exception {
		final AbsListView list = (AbsListView) a.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count must equal n exactly, so a list that ends up with more rows keeps the
				// wait going instead of passing early. A null adapter means the screen has not
				// bound its list yet.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		return texts(list);
	}

	private void tapRow(Activity a, int id, int pos) {
		AbsListView list = (AbsListView) a.findViewById(id);
		// performItemClick wants the child view, and children are counted from the first visible
		// row. With row 0 at the top, position 1 maps to child 1; a scrolled list shifts this by
		// getFirstVisiblePosition.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
		// Runs the work the click posted, so the started activity is already recorded when the
		// caller follows it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity search(int tab, String word) throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		// A tab of 0 means staying on the tab shown at launch; any other value is a tab view id to
		// click first.
		if (tab != 0) {
			click(main, tab);
		}
		click(main, R.id.title_iv_right_set);
		// The assertion stops the test here if the title icon no longer opens the search screen
		// from this tab.
		Activity s = follow(main);
		assertEquals(SearchActivity.class, s.getClass());
		type(s, R.id.editText2, word);
		// textView2 sends the search; callers then wait for the result rows with rows.
		click(s, R.id.textView2);
		return s;
	}

	@Test
	public void vipTabListsOnlyVipProductsWithoutBanner() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.xh_vip);
		assertEquals("乐玩卡专享", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		String shown = rows(main, R.id.mlist_find, 3);
		assertTrue(shown, shown.contains("乐园会员月卡") && shown.contains("创意美术体验课") && shown.contains("农庄采摘亲子套票"));
		// a VIP product shows its VIP price
		assertTrue(shown, shown.contains("乐园会员月卡\n30天内不限次入园\n¥199\n"));
		// No header views: unlike the default feed, the VIP list carries no banner above its rows.
		assertEquals(0, main.<ListView>findViewById(R.id.mlist_find).getHeaderViewsCount());
	}

	@Test
	public void newsTabListsReloadsAndSharesAnArticle() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.xh_share);
		assertEquals("活动分享", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		String shown = rows(main, R.id.mlist_find, 4);
		assertTrue(shown, shown.contains("婴童水育公开课报名") && shown.contains("海豚宝宝游泳馆本月开放十场水育公开课"));
		// false pulls the header. A refresh first empties the adapter, which is why the count is 0
		// right after, and then the same four rows come back.
		pull(main, R.id.mPullRefreshView, false);
		assertEquals(0, main.<AbsListView>findViewById(R.id.mlist_find).getAdapter().getCount());
		rows(main, R.id.mlist_find, 4);
		// true pulls the footer; with all four articles already shown, the screen answers with the
		// no-more toast.
		pull(main, R.id.mPullRefreshView, true);
		waitForToast("没有更多了");
		tapRow(main, R.id.mlist_find, 1);
		Activity detail = follow(main);
		assertEquals(NewsDetailActivity.class, detail.getClass());
		// The article is loaded as HTML data with a base URL, so the image path and the text are
		// checked in the data string.
		String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("img/n2.png") && page.contains("名额有限"));
		click(detail, R.id.title_iv_right);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("婴童水育公开课报名", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the article without its HTML tags, and its image path is turned into
		// an absolute URL on the server's base.
		assertTrue(text, text.contains("名额有限") && text.contains(server.baseUrl() + "img/n2.png") && !text.contains("<p>"));
	}

	@Test
	public void bannerPageWithLinkOpensItsWebPage() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		// The banner widget's first child is its ViewPager. Waiting for a child means at least one
		// page has been built.
		final ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && pager.getChildCount() > 0;
			}
		});
		// the banner turns every 3 s from its first showing
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// After one 3000 ms turn the pager has gone from page 0 to page 1. Page 0 is then set back
		// without animation so that its view can be clicked.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(0).performClick();
		Activity web = follow(main);
		assertEquals(LoadHtml5Activity.class, web.getClass());
		assertTrue(texts(web.getWindow().getDecorView()).contains("春季游园会"));
		WebView view = (WebView) web.findViewById(R.id.wv_callhotline);
		assertEquals(server.baseUrl() + "page/1", shadowOf(view).getLastLoadedUrl());
		// Simulates a failed load (error -2 on the same URL) so that the client swaps the page for
		// the load-failure view.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "failed", server.baseUrl() + "page/1");
		assertTrue(web.findViewById(R.id.tv_callhotline_loadfail).isShown());
		// the third banner has no link
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The page just selected is the last child here. A click on it must start nothing, since
		// its banner has no link.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchFromVipTabFindsProducts() throws Exception {
		// From the VIP tab the search returns products. The second row opens
		// ProduceDetailsActivity with that product's id as a string extra.
		Activity s = search(R.id.xh_vip, "蹦床");
		String shown = rows(s, R.id.mlist_find, 2);
		assertTrue(shown, shown.contains("蹦床一小时体验") && shown.contains("亲子蹦床双人票"));
		tapRow(s, R.id.mlist_find, 1);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(ProduceDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("id"));
	}

	@Test
	public void searchBeforeAnyTabChangeFindsCompanies() throws Exception {
		// Without a tab change the search returns companies, and a row opens DetailsActivity.
		Activity s = search(0, "游泳");
		String shown = rows(s, R.id.mlist_find, 1);
		assertTrue(shown, shown.contains("海豚宝宝游泳馆") && shown.contains("北京市丰台区南三环西路16号"));
		// A footer pull while offline must leave the single loaded row in place, so that row 0 can
		// still be tapped afterwards.
		pullOffline(s, R.id.mPullRefreshView, true);
		tapRow(s, R.id.mlist_find, 0);
		Activity detail = follow(s);
		assertEquals(DetailsActivity.class, detail.getClass());
		assertEquals("4", detail.getIntent().getStringExtra("id"));
	}

	@Test
	public void cityAndAreaScreens() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.title_tv_left);
		Activity area = follow(main);
		assertEquals(SelectAreaActivity.class, area.getClass());
		// The area screen lists one city before the city list is opened from tv_area.
		assertTrue(rows(area, R.id.gridview, 1).contains("北京"));
		click(area, R.id.tv_area);
		Activity city = follow(area);
		assertEquals(SelectCityActivity.class, city.getClass());
		String shown = rows(city, R.id.gridview, 3);
		assertTrue(shown, shown.contains("北京") && shown.contains("天津") && shown.contains("上海"));
		// Row 1 is the second city. It goes back to SelectAreaActivity both as its name and as its
		// numeric area id 2.
		tapRow(city, R.id.gridview, 1);
		Intent next = shadowOf(city).getNextStartedActivity();
		assertEquals(SelectAreaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("天津", next.getCharSequenceExtra("change_city").toString());
		assertEquals(2, next.getIntExtra("areaid_city", 0));
		// The city screen's back arrow starts MainActivity instead of only finishing.
		click(city, R.id.title_iv_left);
		assertEquals(MainActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
		// The area screen is still alive under the city screen, and picking an area there finishes
		// it.
		tapRow(area, R.id.gridview, 0);
		assertTrue(area.isFinishing());
	}

	@Test
	public void myTabTogglesTheMenuWithLoginAndRegister() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.xh_my);
		// MainActivity.menu is static, so it is read through the class and not through the
		// activity instance.
		assertTrue(MainActivity.menu.isShown());
		ViewGroup panel = (ViewGroup) main.findViewById(R.id.lin_no_login);
		assertTrue(panel.isShown());
		// The login and register entries are found by their labels inside the logged-out panel,
		// and each opens its own screen.
		tap(panel, "登录");
		assertEquals(LoginActivity.class, follow(main).getClass());
		tap(panel, "注册");
		assertEquals(RegisteredActivity.class, follow(main).getClass());
		// a tap on the content beside the menu closes it
		View root = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The point is 10 px in from the right edge at mid height, which lands on the content
		// beside the menu.
		float x = root.getWidth() - 10, y = root.getHeight() / 2f;
		// A down and an up 50 ms apart make a whole tap; the idle after them runs the close.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.menu.isShown());
		// Going to the find tab and back to the my tab must open the menu again.
		click(main, R.id.xh_find);
		click(main, R.id.xh_my);
		assertTrue(MainActivity.menu.isShown());
	}
}
