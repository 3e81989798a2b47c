/*
 * Follows buying a ticket: from the feed or a shop's grid to product detail, then to the order
 * screen and on to the pay screen. A detail screen counts as loaded once a known label appears.
 * Screens that start the next one only after a server answer are awaited through next. The order
 * tests trace how price, quantity and the chosen coupon combine, and which users may buy which
 * products. Login state and the stored rank are set before launching the screen that reads them.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.ImagePagerActivity;
import com.hr.e_business.activity.JoinVipActivity;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.MapActivity;
import com.hr.e_business.activity.MyOrderDetailActivity;
import com.hr.e_business.activity.OrderActivity;
import com.hr.e_business.activity.OrderPayActivity;
import com.hr.e_business.activity.commodity.CouponDetailsActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.commodity.ProduceDetailsActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.utils.Myshared;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderingTest extends AppTestCase {

	private String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Waits until the screen asks for the next one (after the server's answer), then starts it. */
	private Activity next(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		// Following before the start is recorded would fail, which is why the wait comes first.
		return follow(a);
	}

	private Activity product(String id) throws Exception {
		Activity d = launch(ProduceDetailsActivity.class, new Intent().putExtra("id", id));
		// The sold-count label is filled from the product reply, so its appearance shows the
		// detail has loaded.
		waitForText(d, "已售 ：");
		return d;
	}

	/** Waits for the product's n comments under its header and scrolls down to them. */
	private String comments(Activity a, final int n) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.mlist);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter holds one header row before the n comments, so the expected count is
				// n + 1; two comments give 3.
				return list.getAdapter().getCount() == n + 1;
			}
		});
		// Selecting the last comment scrolls it into view, and idling lays it out so that its text
		// is among the shown texts.
		list.setSelection(n);
		shadowOf(Looper.getMainLooper()).idle();
		return shown(a);
	}

	@Test
	public void feedRowShowsTheProductWithItsComments() throws Exception {
		final MainActivity main = launch(MainActivity.class, null);
		final ListView feed = (ListView) main.findViewById(R.id.mlist_find);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// More than one row means the first page has arrived behind whatever sits at
				// position 0.
				return feed.getAdapter() != null && feed.getAdapter().getCount() > 1;
			}
		});
		// the row charges what the product does, with no cart controls
		String row = texts(feed.getChildAt(1));
		assertTrue(row, row.contains("淘气堡畅玩单次票\n") && row.contains("¥58\n") && !row.contains("加入购物车"));
		// Position 0 starts nothing, while position 1 opens the product detail.
		feed.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		feed.performItemClick(null, 1, 0);
		Activity d = follow(main);
		assertEquals(ProduceDetailsActivity.class, d.getClass());
		waitForText(d, "已售 ：320");
		String t = shown(d);
		for (String s : new String[] { "淘气堡畅玩单次票", "一大一小不限时畅玩", "58", "80", "1/2",
				"周一至周日可用，需提前一天预约", "北京市朝阳区建国路88号", "010-65001001" }) {
			// Each value must be followed by a newline in the screen text, so it has to end a
			// view's text and not just sit inside a longer one.
			assertTrue(s, t.contains(s + "\n"));
		}
		t = comments(d, 2);
		assertTrue(t, t.contains("周末人有点多。\n") && t.contains("场地很干净，孩子玩得很开心。\n谢谢支持，欢迎再来！\n"));
		click(d, R.id.iv_projectdeatil_pic);
		Intent pics = shadowOf(d).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pics.getComponent().getClassName());
		// The picture counter reads 1/2, and tapping the picture hands both image URLs to the
		// image pager.
		assertEquals(2, pics.getStringArrayListExtra("image_urls").size());
		click(d, R.id.shop_tel);
		// Calling goes through the confirmation dialog's yes button.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("tel:010-65001001", shadowOf(d).getNextStartedActivity().getDataString());
		click(d, R.id.title_iv_right);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
		click(d, R.id.shop_addr);
		assertEquals(MapActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void companyGridOpensTheProduct() throws Exception {
		// type 0 with id 1 opens a shop whose grid lists two products.
		final Activity shop = launch(DetailsActivity.class, new Intent().putExtra("type", 0).putExtra("id", "1"));
		final GridView grid = (GridView) shop.findViewById(R.id.yh_gridview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		grid.performItemClick(null, 0, 0);
		Activity c = follow(shop);
		assertEquals(CouponDetailsActivity.class, c.getClass());
		waitForText(c, "周一至周日可用，需提前一天预约");
		String t = shown(c);
		for (String s : new String[] { "欢乐岛儿童乐园", "1/3", "￥58", "￥80", "320", "北京市朝阳区建国路88号", "010-65001001" }) {
			assertTrue(s, t.contains(s + "\n"));
		}
		assertTrue(comments(c, 2).contains("场地很干净，孩子玩得很开心。\n"));
	}

	@Test
	public void orderUsesTheBestCouponAndOpensThePayScreen() throws Exception {
		logIn();
		Activity d = product("101");
		assertTrue(tap(d.getWindow().getDecorView(), "立即购买"));
		Activity order = follow(d);
		assertEquals(OrderActivity.class, order.getClass());
		// The price starts at 48: one 58 ticket minus 10 from the best coupon shown, the
		// spend-50-save-10 one.
		waitForText(order, "价格：48");
		assertTrue(shown(order).contains("满50减10元\n"));
		click(order, R.id.add);
		// Two tickets give 2 × 58 − 10 = 106, and one less brings back 48.
		waitForText(order, "价格：106");
		click(order, R.id.jian);
		waitForText(order, "价格：48");
		// Going below one is refused with a toast, and the price stays at 48.
		click(order, R.id.jian);
		assertEquals("最少购一件！", ShadowToast.getTextOfLatestToast());
		// A booking date is needed. The date dialog's positive button accepts the date it opened
		// with.
		click(order, R.id.time);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(order, R.id.submit_order);
		Activity pay = next(order);
		// The pay screen shows the new order number and the 48.0 amount.
		waitForText(pay, "订单号：E6000");
		assertTrue(shown(pay).contains("淘气堡畅玩单次票\n订单号：E6000\n¥48.0\n"));
		// After the order the coupon is used up: two tickets now cost 2 × 58 = 116, and the coupon
		// line shows none.
		order.findViewById(R.id.add).performClick();
		waitForText(order, "价格：116");
		assertTrue(shown(order).contains("暂无\n"));
	}

	@Test
	public void payScreenNeedsWeChatAndLeavesTheOrderUnpaid() throws Exception {
		logIn();
		// Both the order id and the payment id are passed to the pay screen.
		Intent order = new Intent().putExtra("orderid", "5001").putExtra("orderpayid", "P5001");
		Activity pay = launch(OrderPayActivity.class, order);
		waitForText(pay, "订单号：E5001");
		click(pay, R.id.pay);
		// Without WeChat nothing is started, and the order detail still shows the order as unpaid.
		assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
		waitForText(launch(MyOrderDetailActivity.class, order), "待支付");
	}

	@Test
	public void menuJoinsTheVipCard() throws Exception {
		logIn();
		final MainActivity main = launch(MainActivity.class, null);
		final ViewGroup join = (ViewGroup) main.findViewById(R.id.lin_login_joinvip);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The join row turns visible only after the logged-in menu data has loaded.
				return join.getVisibility() == View.VISIBLE;
			}
		});
		join.getChildAt(0).performClick();
		Activity vip = follow(main);
		assertEquals(JoinVipActivity.class, vip.getClass());
		waitForText(vip, "¥199");
		click(vip, R.id.bt_buy);
		Activity order = follow(vip);
		waitForText(order, "乐玩卡年卡");
		// The VIP card order hides the date row, so it can be submitted without picking a date.
		assertEquals(View.GONE, order.findViewById(R.id.lin_time).getVisibility());
		click(order, R.id.submit_order);
		waitForText(next(order), "乐玩卡年卡");
	}

	@Test
	public void buyIsRefusedWhenLoggedOutForVipProductsAndWithoutDate() throws Exception {
		// Logged out, buying starts the login screen.
		Activity d = product("102");
		assertTrue(tap(d.getWindow().getDecorView(), "立即购买"));
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		logIn();
		assertTrue(tap(d.getWindow().getDecorView(), "立即购买"));
		// Logged in but without a VIP rank, product 102 is refused with a toast and nothing
		// starts.
		assertEquals("暂不支持非会员购买此商品！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
		// a product that is gone (or not loaded yet) cannot be bought
		Activity gone = launch(ProduceDetailsActivity.class, new Intent().putExtra("id", "99"));
		assertTrue(tap(gone.getWindow().getDecorView(), "立即购买"));
		assertNull(shadowOf(gone).getNextStartedActivity());
		// a VIP user's order screen shows the product too
		Myshared.saveData(Myshared.RANK, "R2");
		// The rank stored just before this launch is the one the coupon detail and order screens
		// read.
		Activity c = launch(CouponDetailsActivity.class, new Intent().putExtra("id", "103"));
		waitForText(c, "￥39.9");
		assertTrue(tap(c.getWindow().getDecorView(), "立即购买"));
		Activity order = follow(c);
		// The order price is the 39.9 product price, and no coupon applies.
		waitForText(order, "价格：39.9");
		assertTrue(shown(order).contains("暂无\n"));
		click(order, R.id.submit_order);
		// Submitting without a date is refused with a toast.
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
	}
}
