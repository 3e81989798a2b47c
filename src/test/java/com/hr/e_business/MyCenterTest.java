/*
 * Covers the logged-in user's side menu and the screens it reaches: orders, order detail, reviews,
 * coupons, wallet, score, settings and about. Most tests start with menu, which logs in, launches
 * MainActivity, clicks a menu row and follows the screen it opens. Loading is awaited through
 * exact child counts or shown text, since the server answers asynchronously. Results that screens
 * hand back to their caller are simulated with receiveResult, which is how the order list is made
 * to reload.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.AppSetActivity;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.MyOrderDetailActivity;
import com.hr.e_business.activity.OrderPayActivity;
import com.hr.e_business.activity.commodity.ProduceDetailsActivity;
import com.hr.e_business.activity.distribution.AssessActivity;
import com.hr.e_business.activity.mycenter.MyCardActivity;
import com.hr.e_business.activity.mycenter.MyScoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCenterTest extends AppTestCase {

	/** Logs in, taps the side-menu row on the main screen and follows the screen it opens. */
	private Activity menu(int row) throws Exception {
		logIn();
		MainActivity main = launch(MainActivity.class, null);
		// The menu is reached through the static MainActivity.menu, so its rows are clicked
		// without opening it first.
		MainActivity.menu.getMenu().findViewById(row).performClick();
		Activity next = follow(main);
		// Robolectric records a plain start among the for-result starts too: drop it.
		shadowOf(main).getNextStartedActivityForResult();
		return next;
	}

	/** The order list from the menu, loaded (newest first: 5005 cancelled ... 5001 unpaid). */
	private ListView orders(Activity a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.mlist);
		// Counts laid-out children, not adapter rows, so five children means the orders have both
		// arrived and been drawn.
		waitUntil(() -> list.getChildCount() == 5);
		return list;
	}

	private void clickRow(ListView list, int pos) {
		// Takes the child at pos directly, so it assumes the list is scrolled to the top.
		list.performItemClick(list.getChildAt(pos), pos, 0);
	}

	/**
	 * n counts stars from 1, so 4 clicks child index 3 of the rating bar.
	 */
	private void star(Activity a, int bar, int n) {
		((ViewGroup) a.findViewById(bar)).getChildAt(n - 1).performClick();
	}

	/** Taps the form's last view, the 提交评价 button (android:onClick="submit", no id). */
	private void submit(Activity a) {
		ViewGroup form = (ViewGroup) a.findViewById(R.id.et_comment_content).getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
	}

	private void redeem(Activity cards, String code) {
		click(cards, R.id.title_tv_right);
		// The dialog's custom view is the EditText for the code. The code is typed there before
		// the positive button sends it.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(code);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the button's click work; callers still wait for the server's answer where
		// one is needed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myOrdersListPagesAndReloadsAfterPay() throws Exception {
		Activity a = menu(R.id.lin_user_order);
		ListView list = orders(a);
		String t = texts(list);
		assertTrue(t, t.contains("已取消") && t.contains("已消费 ") && t.contains("待评价") && t.contains("已支付") && t.contains("待支付"));
		// Child 4 is the oldest order, 5001, which is unpaid. Its state button starts the pay
		// screen for a result.
		list.getChildAt(4).findViewById(R.id.state).performClick();
		// The pay screen is started only after the server answers, so the test polls for the
		// recorded start.
		waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OrderPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals("5001", pay.intent.getStringExtra("orderid"));
		// Coming back from the pay screen, even cancelled, reloads the list. It is emptied at once
		// and then waits for its five rows again.
		shadowOf(a).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, list.getAdapter().getCount());
		orders(a);
		// All five orders arrived with the first load, so a footer pull ends in the no-more toast.
		pull(a, R.id.mPullRefreshView, true);
		waitForToast("没有更多了");
	}

	@Test
	public void orderDetailShowsCouponCodePaysAndCancels() throws Exception {
		Activity a = menu(R.id.lin_user_order);
		ListView list = orders(a);
		// Row 3 is order 5002. It is paid, so its detail shows its verification code.
		clickRow(list, 3);
		Activity paid = follow(a);
		waitForText(paid, "验证码：738261");
		assertEquals("5002", paid.getIntent().getStringExtra("orderid"));
		String shown = texts(paid.getWindow().getDecorView());
		assertTrue(shown, shown.contains("蹦床一小时体验\n") && shown.contains("已支付"));
		// Row 4 is 5001, unpaid. Its state button closes the detail and hands on the payment id
		// (P5001), not the order id.
		clickRow(list, 4);
		Activity detail = follow(a);
		waitForText(detail, "待支付");
		click(detail, R.id.state);
		waitUntil(() -> detail.isFinishing());
		assertEquals("P5001", shadowOf(detail).getNextStartedActivity().getStringExtra("orderpayid"));
		clickRow(list, 4);
		Activity again = follow(a);
		waitForText(again, "待支付");
		// refund on an unpaid order cancels it and closes the detail. The caller then gets a
		// result, and after the reload 5001 no longer shows as unpaid.
		click(again, R.id.refund);
		waitForToast("取消成功");
		assertTrue(again.isFinishing());
		shadowOf(a).receiveResult(again.getIntent(), Activity.RESULT_CANCELED, null);
		orders(a);
		assertFalse(texts(list).contains("待支付"));
	}

	@Test
	public void consumedOrderIsReviewedAndTheCommentShows() throws Exception {
		Activity a = menu(R.id.lin_user_order);
		// Row 2 is 5003, consumed and waiting for a review; its state button opens the review
		// screen.
		clickRow(orders(a), 2);
		Activity detail = follow(a);
		waitForText(detail, "待评价");
		click(detail, R.id.state);
		Activity assess = follow(detail);
		// The review screen shows the order number, the product line with its count, and the
		// amount before anything is typed.
		waitForText(assess, "E5003\n婴儿游泳单次X1\n88\n");
		type(assess, R.id.et_comment_content, "水温正好，宝宝很喜欢");
		// Only the product rating is given, which is enough together with the text.
		star(assess, R.id.bar_product_satisfaction, 4);
		submit(assess);
		waitForToast("评价成功！");
		assertTrue(assess.isFinishing());
		// Relaunching with the same intent shows that the server now reports the order as consumed
		// and no longer waiting for a review.
		Activity again = launch(MyOrderDetailActivity.class, detail.getIntent());
		waitForText(again, "已消费 ");
		assertFalse(texts(again.getWindow().getDecorView()).contains("待评价"));
		Activity product = launch(ProduceDetailsActivity.class, new Intent().putExtra("id", "107"));
		ListView comments = (ListView) product.findViewById(R.id.mlist);
		// Three rows in all, the header included. Selecting row 1 brings the new comment into
		// view.
		waitUntil(() -> comments.getCount() == 3);
		comments.setSelection(1);
		waitForText(product, "水温正好，宝宝很喜欢");
	}

	@Test
	public void reviewNeedsTextAndProductStars() throws Exception {
		logIn();
		// Opening AssessActivity directly, with the order id under "data", skips the order
		// screens.
		Activity assess = launch(AssessActivity.class, new Intent().putExtra("data", "5003"));
		submit(assess);
		// The checks run in order: empty text is refused before any rating is looked at.
		assertEquals("评价内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(assess, R.id.et_comment_content, "不错");
		// Only the delivery bar is rated, so the product rating check refuses next and the screen
		// stays open.
		star(assess, R.id.bar_send_satisfaction, 5);
		submit(assess);
		assertEquals("请选择商品满意度评价！", ShadowToast.getTextOfLatestToast());
		assertFalse(assess.isFinishing());
	}

	@Test
	public void myCouponsListAndRedeemACode() throws Exception {
		Activity cards = menu(R.id.lin_user_card);
		ListView list = (ListView) cards.findViewById(R.id.mlist);
		// The user already holds three coupons before the code is redeemed, and a fourth row
		// appears after it.
		waitUntil(() -> list.getChildCount() == 3);
		assertTrue(texts(list).contains("满50减10元"));
		redeem(cards, "VIP20");
		waitUntil(() -> list.getChildCount() == 4);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(list).contains("满100减20元"));
	}

	@Test
	public void redeemRefusalsAndNoCoupons() throws Exception {
		// Logged out, the coupon screen shows the no-coupons toast.
		launch(MyCardActivity.class, null);
		waitForToast("暂没有优惠券");
		logIn();
		Activity cards = launch(MyCardActivity.class, null);
		ListView list = (ListView) cards.findViewById(R.id.mlist);
		waitUntil(() -> list.getChildCount() == 3);
		// An empty code is refused at once, while an unknown code and one already taken are
		// refused after the server answers, hence waitForToast.
		redeem(cards, "");
		assertEquals("请输入优惠码领取", ShadowToast.getTextOfLatestToast());
		redeem(cards, "NOPE1");
		waitForToast("优惠码无效");
		redeem(cards, "NEW10");
		waitForToast("您已领取过该优惠码");
		// None of the refusals adds a row.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void walletAndScorePagesOpen() throws Exception {
		Activity wallet = menu(R.id.lin_user_wallet);
		assertTrue(texts(wallet.getWindow().getDecorView()).contains("我的钱包\n钱包明细"));
		assertTrue(texts(launch(MyScoreActivity.class, null).getWindow().getDecorView()).contains("积分明细"));
	}

	@Test
	public void settingsOpenWithTheUpdateCheck() throws Exception {
		Activity set = menu(R.id.lin_user_system_set);
		assertEquals(AppSetActivity.class, set.getClass());
		// Only the presence of a listener is checked, so no update check is run.
		assertTrue(set.findViewById(R.id.check_upadate).hasOnClickListeners());
	}

	@Test
	public void aboutLoadsTheIntroAndDialsTheHotline() throws Exception {
		Activity about = menu(R.id.lin_user_about);
		waitForText(about, "亲子乐玩为北京的家庭挑选游乐、培训、水育、旅游和购物商家。");
		about.findViewById(R.id.tv_phone).performClick();
		// The phone link asks for confirmation first; yes starts the dial intent with the hotline
		// as a tel: URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
