/*
 * Exercises screens and fragments that the main flows don't open: message box, discount page,
 * cart, checkout, product shelves, delivery orders, order history and the picture lead. Fragments
 * are shown by host inside a plain activity. List rows are located by their text through row and
 * find, and clicked through tap, which idles the main looper after each click.
 * EApplication.buyCartList is a static list shared with the app, so it is emptied before each test
 * and filled with item to set prices and stock. Dialogs are answered with confirm, which clicks
 * the confirm button of the latest dialog.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerio.client.R;
import com.hr.EApplication;
import com.hr.e_business.activity.LeadActivity;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.SubjectListActivity;
import com.hr.e_business.activity.commodity.CollectInformationActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.commodity.ShoppingCartActivity;
import com.hr.e_business.activity.distribution.HistoryOrderActivity;
import com.hr.e_business.activity.distribution.OrderDetailsActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.activity.mycenter.MessagBoxDetailsActivity;
import com.hr.e_business.activity.mycenter.MessageBoxActivity;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.PopItem;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.fragment.CommodityFragment;
import com.hr.e_business.fragment.DiscountFragment;
import com.hr.e_business.fragment.DistributionFragment;
import com.hr.e_business.fragment.RecommendFragment;
import com.hr.e_business.net.ServerUrl;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class UnreachedScreensTest extends AppTestCase {

	@Before
	public void emptyCart() {
		// The cart is a static list and outlives a test. Clearing it keeps earlier tests' items
		// out of this test's totals and counts.
		EApplication.buyCartList.clear();
	}

	@Test
	public void messagesListPageAndOpen() throws Exception {
		logIn();
		MessageBoxActivity box = launch(MessageBoxActivity.class, null);
		waitForText(box, "订单支付成功");
		final ListView list = (ListView) box.findViewById(R.id.listView1);
		// An array, so the anonymous observer can set a flag that the test then reads.
		final boolean[] paged = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				paged[0] = true;
			}
		});
		// A footer pull pages; any data change sets the flag, after which three messages must be
		// present.
		pull(box, R.id.abPullToRefresh, true);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return paged[0];
			}
		});
		assertEquals(3, list.getAdapter().getCount());
		// Passes the row that shows the message, with position 1 and id 1.
		list.performItemClick(row(box, "订单支付成功"), 1, 1);
		Activity detail = follow(box);
		assertEquals(MessagBoxDetailsActivity.class, detail.getClass());
		waitForText(detail, "订单支付成功");
		String time = ((TextView) detail.findViewById(R.id.time)).getText().toString();
		// The seconds of the shown time are always 00, and the regex accepts either of two days.
		assertTrue(time, time.matches("2024-05-0[78] \\d\\d:\\d\\d:00"));
	}

	@Test
	public void messagesOutlastFailedAndBadReplies() throws Exception {
		logIn();
		// The screen starts offline, so it opens with no list; the network is back before any
		// pull.
		online(false);
		MessageBoxActivity box = launch(MessageBoxActivity.class, null);
		online(true);
		// no list yet: a footer pull has nothing to add to and ends at once; a header pull loads the list
		pull(box, R.id.abPullToRefresh, true);
		assertFalse(texts(box.getWindow().getDecorView()).contains("正在加载..."));
		pull(box, R.id.abPullToRefresh, false);
		waitForText(box, "订单支付成功");
		// a footer pull without network ends its animation
		pullOffline(box, R.id.abPullToRefresh, true);
		// replies that are not JSON (here a picture) leave the list and the detail screen standing
		ServerUrl.BASE_URL = server.baseUrl() + "img/";
		// Each reply handled adds one log entry under ClientHelper. The two extra entries stand
		// for the list reply and the detail reply.
		final int replies = ShadowLog.getLogsForTag("ClientHelper").size() + 2;
		pull(box, R.id.abPullToRefresh, false);
		Activity detail = launch(MessagBoxDetailsActivity.class, new Intent().putExtra(MessagBoxDetailsActivity.MSGID, 2));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowLog.getLogsForTag("ClientHelper").size() == replies;
			}
		});
		// Neither screen is left refreshing, and the detail's title stays empty.
		assertFalse(texts(box.getWindow().getDecorView()).contains("正在刷新..."));
		assertEquals("", ((TextView) detail.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void discountPage() {
		SubjectListActivity a = launch(SubjectListActivity.class, new Intent().putExtra("type", 4).putExtra("titlename", "折扣"));
		// type 4 puts DiscountFragment into fl_layout, and the given title is shown.
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_layout) instanceof DiscountFragment);
		assertTrue(texts(a.getWindow().getDecorView()).contains("折扣"));
	}

	@Test
	public void cartQuantitiesTotalsDeleteClearAndOrder() throws Exception {
		// no minimum stored yet (no init reply): the cart still opens
		assertEquals("满0元配送", text(launch(ShoppingCartActivity.class, null), R.id.tv_money_dis));
		// The cart reads the minimum order and the working hours from Myshared when it opens, so
		// they are stored before the launch.
		Myshared.saveData("low_price", "200");
		Myshared.saveData("Monday", "09:00-21:00");
		// Each item counts once at first: 129 + 35 = 164. With a 200 minimum the cart shows 36
		// still needed, and buying is off.
		EApplication.buyCartList.add(item(111, "益智积木套装", 199, 129, 2));
		EApplication.buyCartList.add(item(110, "小动物喂养体验", 35, 35, 100));
		ShoppingCartActivity cart = launch(ShoppingCartActivity.class, null);
		String t = texts(cart.getWindow().getDecorView());
		assertTrue(t, t.contains("购物车(2)") && t.contains("工作时间:09:00-21:00") && t.contains("满200元配送") && t.contains("差36元配送"));
		assertFalse(cart.findViewById(R.id.bt_buy).isEnabled());
		// The 35 item cannot drop below one.
		tap(row(cart, "小动物喂养体验"), R.id.iv_jianhao);
		assertEquals("不能小于1件", ShadowToast.getTextOfLatestToast());
		// A second set of blocks gives 2 × 129 + 35 = 293, over 200, so buying is enabled.
		tap(row(cart, "益智积木套装"), R.id.iv_jiahao);
		assertEquals("293元", text(cart, R.id.tv_summoney));
		assertTrue(cart.findViewById(R.id.bt_buy).isEnabled());
		// A third set would pass the stock of 2, so a dialog refuses it and confirm closes it.
		tap(row(cart, "益智积木套装"), R.id.iv_jiahao);
		assertEquals("这件商品只剩下2个了！", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[0]);
		confirm();
		// Deleting asks for confirmation. Afterwards only the blocks remain, 2 × 129 = 258.
		tap(row(cart, "小动物喂养体验"), R.id.iv_delet);
		confirm();
		assertEquals(1, EApplication.buyCartList.size());
		assertEquals("258元", text(cart, R.id.tv_summoney));
		click(cart, R.id.bt_buy);
		assertEquals(CollectInformationActivity.class, follow(cart).getClass());
		// The title's right action clears the cart after confirmation. The buy button then shows
		// the whole 200 still needed, and the title count drops to 0.
		click(cart, R.id.title_tv_right);
		confirm();
		assertTrue(EApplication.buyCartList.isEmpty());
		assertEquals("差200元配送", text(cart, R.id.bt_buy));
		assertEquals("购物车(0)", text(cart, R.id.title_text));
	}

	@Test
	public void checkoutOfflineThenPrefilledAndWeChatNotInstalled() throws Exception {
		logIn();
		// A stock of 30 leaves room for the order to go through.
		EApplication.buyCartList.add(item(111, "益智积木套装", 199, 129, 30));
		final CollectInformationActivity first = launch(CollectInformationActivity.class, null);
		fill(first, "李四", "13911112222", "望京路1号");
		// With rb_payment chosen the order completes without WeChat: the screen finishes and the
		// cart is emptied.
		click(first, R.id.rb_payment);
		click(first, R.id.bt_buy);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return first.isFinishing();
			}
		});
		assertTrue(EApplication.buyCartList.isEmpty());
		EApplication.buyCartList.add(item(110, "小动物喂养体验", 35, 35, 100));
		// A new checkout fills in the contact fields from the previous order once they have
		// loaded.
		final CollectInformationActivity next = launch(CollectInformationActivity.class, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(next, R.id.et_addr).equals("望京路1号");
			}
		});
		assertEquals("李四", text(next, R.id.et_name));
		assertEquals("13911112222", text(next, R.id.et_phone));
		// Without rb_payment clicked, the order needs WeChat. The cart is still emptied, but the
		// screen stays open.
		click(next, R.id.bt_buy);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "您未安装微信".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(EApplication.buyCartList.isEmpty());
		assertFalse(next.isFinishing());
	}

	@Test
	public void checkoutRefusesBadPhoneLoggedOutAndShortStock() throws Exception {
		Productlist books = item(112, "儿童绘本礼盒", 150, 99, 2);
		// Three in the cart against a stock of 2 fails only at the server, after the local checks
		// have passed.
		books.number = 3;
		EApplication.buyCartList.add(books);
		CollectInformationActivity a = launch(CollectInformationActivity.class, null);
		// A seven-digit phone is refused before anything is sent.
		fill(a, "李四", "1391111", "望京路1号");
		click(a, R.id.bt_buy);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		fill(a, "李四", "13911112222", "望京路1号");
		// Logged out, a valid form sends the user to login instead of ordering.
		click(a, R.id.bt_buy);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		logIn();
		click(a, R.id.bt_buy);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "订单中存在库存不足的商品".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The refused order leaves the cart as it was.
		assertEquals(1, EApplication.buyCartList.size());
	}

	@Test
	public void shelvesLoadTabsAndAddToCart() throws Exception {
		logIn();
		BaseActivity host = host(BaseActivity.class, new CommodityFragment(), R.id.view_mainBody);
		// Both product lists have to arrive before the tab names and the time range are checked.
		waitForText(host, "婴儿游泳单次");
		waitForText(host, "农庄采摘亲子套票");
		String t = texts(host.getWindow().getDecorView());
		assertTrue(t, t.contains("每日推荐\n周末特惠\n新店推荐\n儿童游乐\n") && t.contains("10:00-22:00"));
		// Plus before add-to-cart puts two of product 107 into the cart, and the title badge reads
		// 2.
		tap(row(host, "婴儿游泳单次"), R.id.iv_jiahao);
		tap(row(host, "婴儿游泳单次"), R.id.add_Cart);
		assertEquals(107, EApplication.buyCartList.get(0).productid);
		assertEquals(2, EApplication.buyCartList.get(0).number);
		assertEquals("2", text(host, R.id.title_gwc_number));
		// image_count opens DetailsActivity with the product id as an int extra.
		tap(row(host, "婴儿游泳单次"), R.id.image_count);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(107, details.getIntExtra("productid", 0));
		// A tab label is itself the clicked view, so NO_ID taps the text view found; that tab's
		// products then load.
		tap(find(host.getWindow().getDecorView(), "儿童游乐"), View.NO_ID);
		waitForText(host, "乐园会员月卡");
	}

	@Test
	public void shelfRefusesLoggedOutAndOverStock() throws Exception {
		BaseActivity host = host(BaseActivity.class, new CommodityFragment(), R.id.view_mainBody);
		waitForText(host, "益智积木套装");
		// Logged out, adding is refused with a toast before stock is looked at.
		tap(row(host, "益智积木套装"), R.id.add_Cart);
		assertEquals("请先登陆，再选购商品", ShadowToast.getTextOfLatestToast());
		logIn();
		// The cart already holds all 30 in stock, so one more is refused and the count stays at
		// 30.
		Productlist blocks = item(111, "益智积木套装", 199, 129, 30);
		blocks.number = 30;
		EApplication.buyCartList.add(blocks);
		tap(row(host, "益智积木套装"), R.id.add_Cart);
		assertEquals("没有这么多库存！", ShadowToast.getTextOfLatestToast());
		assertEquals(30, EApplication.buyCartList.get(0).number);
	}

	@Test
	public void shelfTabListsItsOwnProductsAndLoadsNoMoreBeforeItsFirstPage() throws Exception {
		// a category tab, then a topic tab made after it
		RecommendFragment category = RecommendFragment.newInstance(1, 21, 1, 0);
		// Both fragments get the same position, but only the first is ever shown.
		category.setPosition(1);
		RecommendFragment.newInstance(1, 21, 1, 1).setPosition(1);
		// Started offline, the tab shows the no-network state, and the progress bar is hidden.
		online(false);
		FragmentActivity host = host(FragmentActivity.class, category, android.R.id.content);
		confirmNoNetwork(host, R.id.mPullRefreshView);
		assertFalse(host.findViewById(R.id.progressBar1).isShown());
		online(true);
		// A footer pull before any page has loaded adds nothing, and the footer hides again.
		pull(host, R.id.mPullRefreshView, true);
		final View footer = ((AbPullToRefreshView) host.findViewById(R.id.mPullRefreshView)).getFooterView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !footer.isShown();
			}
		});
		// A header pull then loads the tab's own two products.
		pull(host, R.id.mPullRefreshView, false);
		waitForText(host, "创意美术体验课");
		assertEquals(2, ((ListView) host.findViewById(R.id.mlist)).getAdapter().getCount());
	}

	@Test
	public void deliveryOrdersStatusCountdownPayCallAndDetail() throws Exception {
		logIn();
		FragmentActivity host = host(FragmentActivity.class, new DistributionFragment(), android.R.id.content);
		waitForText(host, "D1001");
		// Lets the countdowns run before the texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		String t = texts(host.getWindow().getDecorView());
		// Each order row shows a courier line and a status by state. A delivered order offers a
		// review, an unpaid one offers pay, and a waiting one shows the courier placeholder.
		assertTrue(t, t.contains("D1004\n配送员：\n李师傅\n已送达(请评价本次服务)\n评价\n") && t.contains("D1003\n配送员：\n待付款(请尽快付款)\n付款\n")
				&& t.contains("D1001\n配送员：\n配送员抢单中...\n待抢单(等待配送员抢单)\n"));
		// The grabbed order D1002 shows a countdown within the twenty-minute range; it is matched
		// by pattern because its seconds move.
		assertTrue(t, t.matches("(?s).*D1002\n00:2\\d:\\d\\d\n配送员：\n李师傅\n已抢单\n.*"));
		tap(row(host, "D1003"), R.id.bt_pay);
		assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
		// The same bt_pay on a delivered order opens its review screen with order number, product
		// line and amount.
		tap(row(host, "D1004"), R.id.bt_pay);
		waitForText(follow(host), "D1004\n儿童绘本礼盒X2\n198\n");
		// bt_call asks for confirmation, then dials the courier's number as a tel: URI.
		tap(row(host, "D1002"), R.id.bt_call);
		confirm();
		assertEquals("tel:13900000007", shadowOf(host).getNextStartedActivity().getData().toString());
		ListView list = (ListView) host.findViewById(R.id.mlist);
		list.performItemClick(row(host, "D1002"), 2, 0);
		Activity detail = follow(host);
		assertEquals(OrderDetailsActivity.class, detail.getClass());
		assertTrue(texts(detail.getWindow().getDecorView()).contains("订单详情"));
		// On a screen one row high, D1002 is bound into D1004's recycled row after the ticks stopped.
		RuntimeEnvironment.setQualifiers("+h140dp");
		// Scrolling one row at a time makes D1002 reuse a recycled row. After a further 2000 ms,
		// its countdown must still read within the same range.
		FragmentActivity small = host(FragmentActivity.class, new DistributionFragment(), android.R.id.content);
		waitForText(small, "D1004");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		ListView shortList = (ListView) small.findViewById(R.id.mlist);
		shortList.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		shortList.setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		String left = ((TextView) row(small, "D1002").findViewById(R.id.count_down_time)).getText().toString();
		assertTrue(left, left.matches("00:2\\d:\\d\\d"));
		pullOffline(host, R.id.mPullRefreshView, true);
	}

	@Test
	public void historyOrdersExpandLines() throws Exception {
		logIn();
		HistoryOrderActivity a = launch(HistoryOrderActivity.class, null);
		waitForText(a, "D1005");
		String t = texts(a.getWindow().getDecorView());
		// Each history row starts collapsed with an expand button, one product line and the total.
		assertTrue(t, t.contains("D1006\n配送员：\n已关闭(订单已关闭)\n展开\n儿童绘本礼盒*1\n总价:99元") && t.contains("D1005\n配送员：\n赵师傅\n已完成(订单已完成)\n"));
		View row = row(a, "D1005");
		// bt_zd expands the row to list its products with count and price, and the button then
		// reads collapse.
		tap(row, R.id.bt_zd);
		assertTrue(texts(row).contains("益智积木套装\n*1\n129元\n收起\n"));
		pullOffline(a, R.id.mPullRefreshView, true);
	}

	@Test
	public void leadShowsPicturesAndGoesHome() throws Exception {
		ArrayList<PopItem> pops = new ArrayList<PopItem>();
		// Each PopItem is built from JSON holding only a picture URL, and the lead pager gets one
		// page per item.
		pops.add(new PopItem(new JSONObject().put("picture", server.baseUrl() + "img/pop1.png")));
		pops.add(new PopItem(new JSONObject().put("picture", server.baseUrl() + "img/pop2.png")));
		LeadActivity lead = launch(LeadActivity.class, new Intent().putExtra("data", pops));
		assertEquals(2, ((android.support.v4.view.ViewPager) lead.findViewById(R.id.viewpager)).getAdapter().getCount());
		// close starts MainActivity and finishes the lead.
		click(lead, R.id.close);
		assertEquals(MainActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lead.isFinishing());
	}

	/**
	 * Builds a cart product with empty text and picture; number is left unset. It counts as
	 * special when the special price is below the list price: 129 < 199 gives 1, and 35 against 35
	 * gives 0.
	 */
	private static Productlist item(int id, String name, double price, double special, int stock) {
		Productlist p = new Productlist();
		p.productid = id;
		p.productname = name;
		p.productinfo = "";
		p.showpic = "";
		p.price = price;
		p.specialprice = special;
		p.isspecial = special < price ? 1 : 0;
		p.inventory = stock;
		return p;
	}

	/** Hosts the fragment in a bare activity of the test's own. */
	private <T extends FragmentActivity> T host(Class<T> cls, Fragment f, int container) {
		// setup takes the activity through create, start and resume, so it has a window before the
		// fragment is added.
		T a = Robolectric.buildActivity(cls).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(container, f).commit();
		// commit runs later on the main thread, and idling carries it out so the fragment's views
		// exist on return.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private void fill(Activity a, String name, String phone, String addr) {
		type(a, R.id.et_name, name);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_addr, addr);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * View.NO_ID clicks v itself, any other id the child with that id. The idle then runs the
	 * click's posted work.
	 */
	private void tap(View v, int id) {
		(id == View.NO_ID ? v : v.findViewById(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void confirm() {
		// Clicks confirm_button in the most recent dialog, so the caller must have opened one
		// first.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_button);
	}

	/** The list row (a child of a ListView) that shows the text. */
	private static View row(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Climbs from the text view to the ancestor whose parent is the ListView, which is the row
		// itself. The text must be shown inside a list.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View find(View v, String text) {
		// EditText is skipped so that typed input never matches. The text must equal the whole
		// shown text, not part of it.
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Searches depth-first in child order, so when a text appears twice the first one found
		// wins; null means no match anywhere below v.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
