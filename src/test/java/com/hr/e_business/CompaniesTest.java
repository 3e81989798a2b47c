/*
 * Robolectric tests of browsing companies against the test server: a category list with paging,
 * the company details screen and its call, map, share and picture actions, the favourite heart
 * with the menu count, and the favourites list. Asynchronous loads are awaited through adapter
 * item counts or visible text. The heart's state is read by comparing drawable constant states
 * with heart_red.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.ImagePagerActivity;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.MapActivity;
import com.hr.e_business.activity.SubjectListActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.mycenter.FavoriteActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.utils.Myshared;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CompaniesTest extends AppTestCase {

	/**
	 * The row view is built straight from the adapter and passed to performItemClick, as a real
	 * tap would, without the list having to lay that row out.
	 */
	private void tap(Activity a, int id, int position) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		v.performItemClick(v.getAdapter().getView(position, null, v), position, 0);
	}

	/**
	 * This also waits for an adapter to be set at all, since it may be attached only after the
	 * reply arrives.
	 */
	private void waitForCount(final AdapterView<?> v, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.getAdapter() != null && v.getAdapter().getCount() == n;
			}
		});
	}

	/**
	 * Drawables loaded from the same resource share one ConstantState, so an identity comparison
	 * shows whether heart_red is displayed.
	 */
	private boolean heartRed(Activity a) {
		return ((ImageView) a.findViewById(R.id.favorite)).getDrawable().getConstantState()
				== a.getResources().getDrawable(R.drawable.heart_red).getConstantState();
	}

	private DetailsActivity company(String id) throws Exception {
		DetailsActivity d = launch(DetailsActivity.class, new Intent().putExtra("type", 0).putExtra("id", id));
		// Company 7 is expected to have no products and every other id two, so callers receive a
		// screen whose product grid has loaded.
		waitForCount((AdapterView<?>) d.findViewById(R.id.yh_gridview), id.equals("7") ? 0 : 2);
		return d;
	}

	@Test
	public void categoryShortcutListsItsCompaniesWithPaging() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		// The first category shortcut opens a list with two companies of that category and none
		// from another category.
		tap(main, R.id.gridView, 0);
		Activity list = follow(main);
		assertEquals(SubjectListActivity.class, list.getClass());
		ListView rows = (ListView) list.findViewById(R.id.mlist_find);
		waitForCount(rows, 2);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("儿童游乐") && shown.contains("欢乐岛儿童乐园") && shown.contains("星星蹦床馆"));
		assertFalse(shown.contains("小画家美术教室"));
		// An up-pull at the end asks for the next page; with only two companies that page is empty
		// and the no-more toast appears. A down-pull empties the adapter at once, then reloads the
		// first page.
		pull(list, R.id.mPullRefreshView, true);
		waitForToast("没有更多了");
		pull(list, R.id.mPullRefreshView, false);
		assertEquals(0, rows.getAdapter().getCount());
		waitForCount(rows, 2);
	}

	@Test
	public void companyRowShowsTheCompanyItsProductsAndComments() throws Exception {
		// The stored location equals the coordinates the map screen shows for this company, so the
		// row's distance reads 0.0km.
		Myshared.saveData("lon", "116.47");
		Myshared.saveData("lat", "39.91");
		Activity list = launch(SubjectListActivity.class, new Intent().putExtra("titlename", "儿童游乐").putExtra("type", 0).putExtra("ids", 20));
		waitForCount((ListView) list.findViewById(R.id.mlist_find), 2);
		tap(list, R.id.mlist_find, 0);
		Activity d = follow(list);
		assertEquals(DetailsActivity.class, d.getClass());
		AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.yh_gridview);
		waitForCount(grid, 2);
		ListView comments = (ListView) d.findViewById(R.id.mlist);
		waitForCount(comments, 3);
		String shown = texts(d.getWindow().getDecorView());
		// Only rows that are laid out are collected, so the list is scrolled to the third comment
		// and the text gathered again.
		comments.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		shown += texts(d.getWindow().getDecorView());
		for (String s : new String[] { "欢乐岛儿童乐园", "北京市朝阳区建国路88号", "室内淘气堡", "1/3", "010-65001001", "0.0km", "乐园会员月卡",
				"乐乐妈", "场地很干净", "小宇爸爸" })
			assertTrue(s, shown.contains(s));
		assertFalse(heartRed(d));
		// Child 3 is on, so the rating is at least 4, and child 4 is off, so it is at most 4. By
		// setStar's i < stars rule, the second comment shows exactly four stars.
		ViewGroup stars = (ViewGroup) comments.getAdapter().getView(1, null, comments).findViewById(R.id.ratingbar);
		assertEquals(d.getResources().getDrawable(android.R.drawable.star_big_on).getConstantState(),
				((ImageView) stars.getChildAt(3)).getDrawable().getConstantState());
		assertEquals(d.getResources().getDrawable(android.R.drawable.star_big_off).getConstantState(),
				((ImageView) stars.getChildAt(4)).getDrawable().getConstantState());
	}

	@Test
	public void companyActionsCallMapShareAndPictures() throws Exception {
		DetailsActivity d = company("1");
		click(d, R.id.shop_tel);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("是否允许拨打电话？"));
		// The dial intent starts only after the dialog is confirmed, and it carries the number as
		// a tel: URI.
		ask.findViewById(R.id.yes).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65001001", dial.getDataString());

		click(d, R.id.shop_addr);
		Activity map = follow(d);
		assertEquals(MapActivity.class, map.getClass());
		String shown = texts(map.getWindow().getDecorView());
		assertTrue(shown, shown.contains("欢乐岛儿童乐园") && shown.contains("北京市朝阳区建国路88号") && shown.contains("116.47") && shown.contains("39.91"));

		// Share wraps its intent in a chooser; the wrapped intent sits under EXTRA_INTENT and its
		// text includes the company name.
		click(d, R.id.title_iv_right);
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("欢乐岛儿童乐园"));

		click(d, R.id.image_count);
		Activity pictures = follow(d);
		assertEquals(ImagePagerActivity.class, pictures.getClass());
		assertEquals(3, ((ViewPager) pictures.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(texts(pictures.getWindow().getDecorView()).contains("1/3"));

		// For company 7, confirming the call shows the not-maintained toast and starts no
		// activity.
		DetailsActivity noPhone = company("7");
		click(noPhone, R.id.shop_tel);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("联系方式未维护！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(noPhone).getNextStartedActivity());
	}

	@Test
	public void heartAddsAndRemovesTheFavouriteAndTheMenuCountFollows() throws Exception {
		logIn();
		// A controller lets the menu screen be cycled from pause through resume. The count starts
		// at 2 and must follow each heart change after a cycle.
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		final TextView count = (TextView) menu.get().findViewById(R.id.favarite);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().toString().equals("2");
			}
		});
		DetailsActivity d = company("2");
		assertFalse(heartRed(d));
		click(d, R.id.favorite);
		waitForToast("收藏成功");
		assertTrue(heartRed(d));
		// A fresh details screen for the same company is also red, so the favourite state outlives
		// the screen that set it.
		assertTrue(heartRed(company("2")));
		menu.pause().stop().restart().start().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().toString().equals("3");
			}
		});
		click(d, R.id.favorite);
		waitForToast("已取消收藏");
		assertFalse(heartRed(d));
		menu.pause().stop().restart().start().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().toString().equals("2");
			}
		});
	}

	@Test
	public void heartWhileLoggedOutOpensLogin() throws Exception {
		DetailsActivity d = company("2");
		click(d, R.id.favorite);
		// When logged out, the heart opens the login screen and stays grey.
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertFalse(heartRed(d));
	}

	@Test
	public void everyHeaderTypeShowsTheCompanyAndAMissingCompanyShowsNone() throws Exception {
		logIn();
		// Each of header types 1 to 3 must show the description and phone. With the user logged in
		// and company 1 among the favourites, the heart must be red.
		for (int type = 1; type <= 3; type++) {
			DetailsActivity d = launch(DetailsActivity.class, new Intent().putExtra("type", type).putExtra("id", "1"));
			waitForCount((ListView) d.findViewById(R.id.mlist), 3);
			String shown = texts(d.getWindow().getDecorView());
			assertTrue(shown, shown.contains("室内淘气堡、海洋球池和攀爬区，适合2-10岁儿童。\n") && shown.contains("010-65001001\n"));
			assertTrue(heartRed(d));
		}
		// An unknown id loads no products. Call then only shows the toast, while address and heart
		// start nothing and leave the heart grey.
		DetailsActivity gone = launch(DetailsActivity.class, new Intent().putExtra("type", 0).putExtra("id", "99"));
		waitForCount((AdapterView<?>) gone.findViewById(R.id.yh_gridview), 0);
		click(gone, R.id.shop_tel);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("联系方式未维护！", ShadowToast.getTextOfLatestToast());
		click(gone, R.id.shop_addr);
		click(gone, R.id.favorite);
		assertEquals(null, shadowOf(gone).getNextStartedActivity());
		assertFalse(heartRed(gone));
	}

	@Test
	public void favouritesListOpensTheTappedCompany() throws Exception {
		logIn();
		final MainActivity main = launch(MainActivity.class, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(R.id.favarite)).getText().toString().equals("2");
			}
		});
		click(main, R.id.favarite);
		Activity favourites = follow(main);
		assertEquals(FavoriteActivity.class, favourites.getClass());
		waitForCount((ListView) favourites.findViewById(R.id.mlist_find), 2);
		String shown = texts(favourites.getWindow().getDecorView());
		assertTrue(shown, shown.contains("欢乐岛儿童乐园") && shown.contains("海豚宝宝游泳馆"));
		// A failed offline pull runs between loading and tapping, so the tap checks that the list
		// is still usable afterwards.
		pullOffline(favourites, R.id.mPullRefreshView, true);
		tap(favourites, R.id.mlist_find, 1);
		final Activity d = follow(favourites);
		waitForText(d, "海豚宝宝游泳馆");
		// The favourite state arrives after the page loads, so the red heart is polled for.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return heartRed(d);
			}
		});
	}
}
