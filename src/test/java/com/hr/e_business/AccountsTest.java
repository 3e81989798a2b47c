/*
 * Robolectric tests that drive the account screens end to end against the test server:
 * registering, logging in and out from the main screen's side menu, resetting and changing a
 * password, editing the profile, and the refusal messages. Each test launches a screen, acts
 * through type and click, then follows the screen it started or waits for a toast, a text or the
 * screen finishing. Child results are handed back by returnTo so the menu can refresh.
 * Verification codes are read from the server's SMS record, so sendCode must run before any step
 * that submits a code.
 */
package com.hr.e_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerio.client.R;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.mycenter.ChangePasswordActivity;
import com.hr.e_business.activity.mycenter.ForgetPasswordActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.activity.mycenter.MyAccountMessageActivity;
import com.hr.e_business.activity.mycenter.RegisteredActivity;
import com.hr.e_business.activity.mycenter.TActity;
import com.hr.e_business.utils.Myshared;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestCase {
	/**
	 * PHONE is the number the server already knows, with password 123456;
	 * refusalsShowTheirMessages relies on it being refused as a duplicate. NEW is an unregistered
	 * number.
	 */
	private static final String PHONE = "13800000000", NEW = "13912345678";

	/**
	 * Screens close themselves after a successful reply, so the test polls for finishing instead
	 * of waiting a fixed time.
	 */
	private void waitUntilFinished(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** The main screen with its side menu opened through the "my" tab. */
	private MainActivity mainWithMenu() {
		// Later assertions read the menu through the static MainActivity.menu, not through the
		// returned screen.
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.xh_my);
		return main;
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private void returnTo(Activity from, Activity to) {
		// The two screens were built separately, so nothing else delivers the child's intent and
		// result code to the parent's onActivityResult.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), null);
	}

	/** Asks for the code on a screen, waits for the countdown and types the code the SMS carried. */
	private void sendCode(Activity a, String phone) throws Exception {
		// The countdown label ending in the seconds character shows that the request went out. The
		// code is read from the server only after that point.
		final TextView send = (TextView) a.findViewById(R.id.tv_verification_code);
		send.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return send.getText().toString().endsWith("秒");
			}
		});
		type(a, R.id.et_verification_code, server.sms(phone));
	}

	/**
	 * This submits the login and returns without waiting; callers then wait for a toast or for the
	 * screen to finish.
	 */
	private Activity loginScreen(String phone, String pwd) {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, pwd);
		click(login, R.id.tv_login);
		return login;
	}

	@Test
	public void registerFromTheMenu() throws Exception {
		MainActivity main = mainWithMenu();
		assertTrue(tap(MainActivity.menu, "注册"));
		Activity reg = follow(main);
		assertEquals(RegisteredActivity.class, reg.getClass());
		// The agreement link must open TActity. The check box is then ticked, because without it
		// the code request is refused (see refusalsShowTheirMessages).
		click(reg, R.id.check_text);
		assertEquals(TActity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		click(reg, R.id.check);
		type(reg, R.id.et_phone, NEW);
		sendCode(reg, NEW);
		type(reg, R.id.et_pwd, "abcdef");
		type(reg, R.id.et_pwd2, "abcdef");
		click(reg, R.id.tv_regist);
		waitUntilFinished(reg);
		// Result code 100 is what the parent receives through returnTo. The number is stored but
		// the password is left empty.
		assertEquals(100, shadowOf(reg).getResultCode());
		assertEquals(NEW, Myshared.getString("mobile", ""));
		assertEquals("", Myshared.getString("password", ""));
		returnTo(main, reg);
		assertEquals(View.VISIBLE, MainActivity.menu.getMenu().findViewById(R.id.lin_login).getVisibility());
		MainActivity again = mainWithMenu();
		// A fresh main screen shows a default name that ends in the number's last four digits,
		// 5678 for NEW.
		waitForText(again, "用户5678");
		// The stored rank must have been set by the server and be neither R0 nor R2; the R0
		// default makes an unset rank fail.
		assertFalse(Myshared.getString(Myshared.RANK, "R0").matches("R0|R2"));
	}

	@Test
	public void logInFromTheMenu() throws Exception {
		MainActivity main = mainWithMenu();
		assertTrue(tap(MainActivity.menu, "登录"));
		Activity login = follow(main);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.tv_login);
		waitUntilFinished(login);
		assertEquals(100, shadowOf(login).getResultCode());
		assertEquals("10001", Myshared.getUserId());
		assertEquals("", Myshared.getString("password", ""));
		returnTo(main, login);
		assertEquals(View.VISIBLE, MainActivity.menu.getMenu().findViewById(R.id.lin_login).getVisibility());
		assertEquals(View.GONE, MainActivity.menu.getMenu().findViewById(R.id.lin_no_login).getVisibility());
		// a login whose reply comes after its screen has gone is dropped
		ActivityController<LoginActivity> gone = Robolectric.buildActivity(LoginActivity.class).setup();
		type(gone.get(), R.id.et_phone, PHONE);
		type(gone.get(), R.id.et_pwd, "123456");
		gone.get().findViewById(R.id.tv_login).performClick();
		// The progress dialog is captured before destruction. The late reply is handled while
		// waitUntil pumps the looper, so any exception it throws fails the test, and the test
		// passes only once the dialog is no longer showing.
		final Dialog progress = ShadowDialog.getLatestDialog();
		gone.pause().stop().destroy();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
	}

	@Test
	public void menuShowsTheAccountSummary() throws Exception {
		logIn();
		MainActivity main = mainWithMenu();
		// The menu texts in display order, as texts joins them: nickname, signature, then two
		// counts.
		waitForText(main, "小乐\n周末带娃去玩\n120\n2\n");
		assertEquals("R1", Myshared.getString(Myshared.RANK, ""));
		// The avatar arrives asynchronously, so the test waits for any drawable instead of
		// checking once.
		final ImageView avatar = (ImageView) MainActivity.menu.getMenu().findViewById(R.id.imageView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return avatar.getDrawable() != null;
			}
		});
	}

	@Test
	public void logOutFromTheMenu() throws Exception {
		logIn();
		MainActivity main = mainWithMenu();
		click(main, R.id.lin_user_system_out);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming exit logs out at once, with no wait: the menu switches to the logged-out
		// block immediately.
		assertTrue(tap(confirm.getWindow().getDecorView(), "退出"));
		assertFalse(Myshared.isLogin());
		assertEquals(View.VISIBLE, MainActivity.menu.getMenu().findViewById(R.id.lin_no_login).getVisibility());
		// After logout, the latest dialog is a different one: the login prompt carrying the
		// member-offer text.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录享有更多会员优惠"));
		// the session is gone too: the old user's favourite company shows a grey heart
		Activity shop = launch(DetailsActivity.class, new Intent().putExtra("type", 0).putExtra("id", "1"));
		waitForText(shop, "北京市朝阳区建国路88号");
		// getCreatedFromResId compares by resource id, so a gray heart loaded from any path
		// passes.
		assertEquals(R.drawable.heart_gray, shadowOf(((ImageView) shop.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuFollowsALoginMadeOnAnotherScreen() throws Exception {
		// The main screen is stopped while a separate login screen logs in. On restart and resume,
		// the menu shows the logged-in block with no result handed back.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		logIn();
		main.restart().start().resume();
		assertEquals(View.VISIBLE, MainActivity.menu.getMenu().findViewById(R.id.lin_login).getVisibility());
		assertEquals(View.GONE, MainActivity.menu.getMenu().findViewById(R.id.lin_no_login).getVisibility());
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		Activity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_forgetpassword);
		Activity forget = follow(login);
		assertEquals(ForgetPasswordActivity.class, forget.getClass());
		type(forget, R.id.et_phone, PHONE);
		sendCode(forget, PHONE);
		// The valid code is kept so it can be typed again after the deliberate wrong one.
		String code = server.sms(PHONE);
		// the server checks the code: a wrong one changes nothing and brings the code step back
		type(forget, R.id.et_verification_code, "x");
		// The next step and both new passwords go through with the wrong code; the refusal only
		// comes on the final confirm.
		click(forget, R.id.tv_next);
		type(forget, R.id.et_new_pwd, "654321");
		type(forget, R.id.et_new_pwd2, "654321");
		click(forget, R.id.tv_affirm);
		waitForToast("验证码错误");
		// After the refusal, the code step is shown again.
		assertTrue(forget.findViewById(R.id.ll_yanzheng_view).isShown());
		type(forget, R.id.et_verification_code, code);
		click(forget, R.id.tv_next);
		// Waiting for the new-password label shows that the second pass reached that step. The
		// passwords typed earlier are still in their fields, so confirm can be pressed straight
		// away.
		waitForText(forget, "新密码");
		click(forget, R.id.tv_affirm);
		waitForToast("修改成功");
		assertTrue(forget.isFinishing());
		// The old password is now refused and the new one succeeds, which the finishing screen
		// shows.
		loginScreen(PHONE, "123456");
		waitForToast("账号或密码错误");
		waitUntilFinished(loginScreen(PHONE, "654321"));
	}

	@Test
	public void passwordIsChangedFromTheProfile() throws Exception {
		logIn();
		Activity profile = launch(MyAccountMessageActivity.class, null);
		// On the profile screen, tv_login opens the change-password screen.
		click(profile, R.id.tv_login);
		Activity change = follow(profile);
		assertEquals(ChangePasswordActivity.class, change.getClass());
		sendCode(change, PHONE);
		// The code-sent toast is awaited and then reset, so the later success toast must be a new
		// one.
		waitForToast("验证码已发送");
		type(change, R.id.et_old_pwd, "123456");
		type(change, R.id.et_new_pwd, "abcdef");
		type(change, R.id.et_new_pwd2, "abcdef");
		click(change, R.id.tv_update);
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		// A successful change logs the user out; the new password is then accepted by a fresh
		// login.
		assertFalse(Myshared.isLogin());
		waitUntilFinished(loginScreen(PHONE, "abcdef"));
	}

	@Test
	public void profileIsEditedAndSaved() throws Exception {
		logIn();
		MainActivity main = mainWithMenu();
		click(main, R.id.imageView);
		Activity profile = follow(main);
		waitForText(profile, "北京市朝阳区建国路88号");
		type(profile, R.id.username, "大乐");
		type(profile, R.id.sex, "女");
		click(profile, R.id.bday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so month 5 saves June; the reopened profile later shows
		// 2015-06-01.
		date.updateDate(2015, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// a camera reply (request 17) to a screen made anew, which remembers no picture file, starts no crop
		shadowOf(profile).callOnActivityResult(17, Activity.RESULT_OK, null);
		// getNextStartedActivity is null here, so the camera reply above started nothing.
		assertNull(shadowOf(profile).getNextStartedActivity());
		click(profile, R.id.usericon);
		// Item 0 of the icon dialog starts an ACTION_PICK intent.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the crop writes the picked picture to the file it was handed; the machine is left as it was found
		File picked = new File("/sdcard/temp.jpg");
		// mkdirs returns true only if it created the folder, and only then does finally remove it.
		boolean madeFolder = picked.getParentFile().mkdirs();
		try {
			// A 7-by-5 image is written as PNG; its width of 7 identifies it later in the profile
			// and menu avatars.
			ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picked);
			shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, null);
			assertEquals("/sdcard/temp.jpg", Myshared.getString(Myshared.ICON, ""));
			assertEquals(7, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.usericon)).getDrawable()).getBitmap().getWidth());
			// Saving is confirmed by the toast. A fresh profile screen then shows the saved name,
			// sex and date.
			click(profile, R.id.title_tv_right);
			waitForToast("更新成功！");
			Activity again = launch(MyAccountMessageActivity.class, null);
			waitForText(again, "大乐");
			String shown = texts(again.getWindow().getDecorView());
			// The shown text is passed as the failure message, so a mismatch prints everything the
			// screen showed.
			assertTrue(shown, shown.contains("女\n生日\n2015-06-01\n"));
			mainWithMenu();
			final ImageView avatar = (ImageView) MainActivity.menu.getMenu().findViewById(R.id.imageView);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// Only a bitmap of width 7, the picked picture, satisfies the wait; a
					// placeholder drawable does not.
					return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 7;
				}
			});
		} finally {
			picked.delete();
			if (madeFolder)
				picked.getParentFile().delete();
		}
	}

	@Test
	public void refusalsShowTheirMessages() throws Exception {
		// A wrong password is refused by the server, so the toast is awaited. The seven-digit
		// number and the empty password are refused on the screen itself, so their toasts already
		// exist when click returns.
		loginScreen(PHONE, "000000");
		waitForToast("账号或密码错误");
		loginScreen("1380000", "123456");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		loginScreen(PHONE, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		Activity reg = launch(RegisteredActivity.class, null);
		type(reg, R.id.et_phone, PHONE);
		// Without the agreement ticked, the code request is refused locally.
		click(reg, R.id.tv_verification_code);
		assertEquals("请先同意注册协议", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.check);
		click(reg, R.id.tv_verification_code);
		// PHONE is already registered, and the server's refusal arrives asynchronously.
		waitForToast("该手机号已注册");
		type(reg, R.id.et_phone, NEW);
		sendCode(reg, NEW);
		type(reg, R.id.et_pwd, "abcdef");
		type(reg, R.id.et_pwd2, "abcdeg");
		click(reg, R.id.tv_regist);
		// A mismatched second password is caught before anything is sent.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_pwd2, "abcdef");
		type(reg, R.id.et_verification_code, "x");
		// A wrong code is refused by the server, and the registration screen stays open.
		click(reg, R.id.tv_regist);
		waitForToast("验证码错误");
		assertFalse(reg.isFinishing());

		logIn();
		Activity change = launch(ChangePasswordActivity.class, null);
		sendCode(change, PHONE);
		type(change, R.id.et_old_pwd, "000000");
		type(change, R.id.et_new_pwd, "abcdef");
		type(change, R.id.et_new_pwd2, "abcdef");
		click(change, R.id.tv_update);
		// A wrong old password and then a wrong code are each refused in turn; the login survives
		// both.
		waitForToast("原密码错误");
		type(change, R.id.et_old_pwd, "123456");
		type(change, R.id.et_verification_code, "x");
		click(change, R.id.tv_update);
		waitForToast("验证码错误");
		assertTrue(Myshared.isLogin());
	}
}
