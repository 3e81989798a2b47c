/*
 * Main screen of the app: a bottom radio group swaps fragments into R.id.fl_layout, a left sliding
 * menu holds the user panel, and a title bar sends its search text to SearchActivity. Login state
 * comes from Myshared and decides which menu panel is visible. getUserInfo runs from onStart and
 * onRestart, and its reply goes to mHandler, which fills the menu and then requests the favorite
 * count, whose reply goes to mFavariteHandler. onCreate also registers for Umeng push and keeps
 * the device token in Myshared. Pressing back twice within five seconds exits.
 */
package com.hr.e_business.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hr.e_business.activity.mycenter.AboutActivity;
import com.hr.e_business.activity.mycenter.FavoriteActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.activity.mycenter.MyAccountMessageActivity;
import com.hr.e_business.activity.mycenter.MyCardActivity;
import com.hr.e_business.activity.mycenter.MyWalletActivity;
import com.hr.e_business.activity.mycenter.RegisteredActivity;
import com.hr.e_business.bean.UserModel;
import com.hr.e_business.fragment.DiscountFragment;
import com.hr.e_business.fragment.DistributionFragment;
import com.hr.e_business.fragment.FindFragment;
import com.hr.e_business.fragment.InformationFragment;
import com.hr.e_business.fragment.NewsListFragment;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.MyLog;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.SystemBarTintManager;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so every sliding-menu view set up in menuOnclick shares the single
 * onClick below.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";
	private RadioGroup radiogroup;
	private FragmentTransaction transaction;
	private NewsListFragment newsFragment;
	private DiscountFragment discountFragment;
	private DistributionFragment mDistributionFragment;
	private InformationFragment mInformationFragment;
	private FindFragment findFragment;
	TextView title_tv_left, title_text;
	EditText ed_seach_text;
	private ImageView title_iv_left, title_iv_right_seach, title_iv_right_set;
	/**
	 * Static, so it always refers to the menu of the most recently created MainActivity; the xh_my
	 * tab and the logout item toggle it.
	 */
	public static SlidingMenu menu;
	/**
	 * Request code of the register screen, and the result code that register and login send back.
	 * onActivityResult handles it and 200 alike.
	 */
	public static int REQUESTCODE = 100;
	private Context mContext;
	/**
	 * Sent as the "type" extra by toSeach. The find and vip tabs set it to 3; it is 0 until one of
	 * them is checked, and the news tab leaves it unchanged.
	 */
	private int seachType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		bitmap = xUtilsImageLoader.getInstence(this);
		// Clears the saved rank at each launch, so a stale rank is not read until the account-info
		// reply saves a fresh one in mHandler.
		Myshared.removeData(Myshared.RANK);
		Myshared.saveData("cityid", 1234);
		initBar();
		// mContext must be set before startUmengPush and initSilingmenu, which use it at once
		// (push agent, login dialog); the title listeners only read it later, on click.
		mContext = this;
		initView();
		startUmengPush();
		// The menu must exist before onStart, because onStart calls getUserInfo and its reply
		// writes into the menu's views.
		initSilingmenu();
	}

	private SystemBarTintManager tintManager;
	private LinearLayout lin_user_wallet;
	private TextView user_name;
	private TextView style_say;
	private TextView score;
	private TextView favarite;
	private TextView message;
	private ImageView usericon;
	private TextView user_order_number;
	private LinearLayout lin_user_card;
	private LinearLayout lin_user_order;
	private LinearLayout lin_user_info;
	private ImageView icon;
	private LinearLayout lin_user_system_set;
	private LinearLayout lin_user_system_out;
	private LinearLayout lin_login_joinvip;
	private LinearLayout lin_user_about;
	private LinearLayout lin_login;
	private LinearLayout lin_no_login;
	/**
	 * Local avatar decoded in mHandler, kept in this field so onDestroy can recycle it.
	 */
	protected Bitmap photo;
	/**
	 * Loader from xUtilsImageLoader that mHandler uses to show a remote avatar URL in usericon.
	 */
	private BitmapUtils bitmap;

	/**
	 * The status bar is made translucent only on API 19 and later, where FLAG_TRANSLUCENT_STATUS
	 * exists; the tint manager then paints it with statusbar_bg.
	 */
	private void initBar() {
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		tintManager = new SystemBarTintManager(this);
		// 激活状态栏
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	private void initSilingmenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);

		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.35f);

		// SLIDING_WINDOW attaches the menu to the whole window, so the title bar slides along with
		// the content.
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setMenu(R.layout.slide_menu);
		// The menu views live in slide_menu, so they are looked up on the menu root, not on the
		// activity.
		View menuroot = menu.getMenu();

		lin_no_login = (LinearLayout) menuroot.findViewById(R.id.lin_no_login);
		lin_login = (LinearLayout) menuroot.findViewById(R.id.lin_login);
		lin_login_joinvip = (LinearLayout) menuroot.findViewById(R.id.lin_login_joinvip);

		usericon = (ImageView) menuroot.findViewById(R.id.imageView);
		// 个人信息
		lin_user_info = (LinearLayout) menuroot.findViewById(R.id.lin_user_info);
		lin_user_order = (LinearLayout) menuroot.findViewById(R.id.lin_user_order);

		lin_user_card = (LinearLayout) menuroot.findViewById(R.id.lin_user_card);
		// 系统设置
		lin_user_system_set = (LinearLayout) menuroot.findViewById(R.id.lin_user_system_set);
		// 关于
		lin_user_about = (LinearLayout) menuroot.findViewById(R.id.lin_user_about);
		// 系统退出
		lin_user_system_out = (LinearLayout) menuroot.findViewById(R.id.lin_user_system_out);
		// 钱包
		lin_user_wallet = (LinearLayout) menuroot.findViewById(R.id.lin_user_wallet);

		user_name = (TextView) menuroot.findViewById(R.id.user_name);
		style_say = (TextView) menuroot.findViewById(R.id.style_say);
		score = (TextView) menuroot.findViewById(R.id.score);
		favarite = (TextView) menuroot.findViewById(R.id.favarite);
		message = (TextView) menuroot.findViewById(R.id.message);
		user_order_number = (TextView) menuroot.findViewById(R.id.user_order_number);

		icon = (ImageView) menuroot.findViewById(R.id.icon);
		// Visibility and listeners are set only after all the lookups above, since both methods
		// use these fields.
		setMenuShow();
		menuOnclick();

	}

	private void menuOnclick() {
		icon.setOnClickListener(this);
		usericon.setOnClickListener(this);
		lin_user_info.setOnClickListener(this);
		lin_user_order.setOnClickListener(this);
		lin_user_card.setOnClickListener(this);
		lin_user_system_out.setOnClickListener(this);

		lin_user_system_set.setOnClickListener(this);
		lin_user_wallet.setOnClickListener(this);
		lin_user_about.setOnClickListener(this);
		
		score.setOnClickListener(this);
		favarite.setOnClickListener(this);
		message.setOnClickListener(this);		
	}

	/**
	 * When logged out it also shows the login dialog, so each return through onActivityResult
	 * while still logged out shows the dialog again.
	 */
	private void setMenuShow() {
		if (Myshared.isLogin()) {
			lin_login.setVisibility(View.VISIBLE);
			lin_no_login.setVisibility(View.GONE);
		} else {
			lin_login.setVisibility(View.GONE);
			lin_no_login.setVisibility(View.VISIBLE);
			showLoginDialog();
		}
	}

	/**
	 * Does nothing when logged out; otherwise sends id and accessToken as query parameters with no
	 * progress shown, and the reply goes to mHandler.
	 */
	private void getUserInfo() {
		if (Myshared.isLogin()) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("id", Myshared.getUserId());
			params.addQueryStringParameter("accessToken", Myshared.getToken());
			ClientHelper clientHelper = new ClientHelper(mContext, "getAccountInfo.action", params, mHandler);
			clientHelper.isShowProgress(false);
			clientHelper.sendGet();
		}
	}
	

	/**
	 * Sends the user id as "uid" (getUserInfo uses "id"). It is called only from mHandler after
	 * the account info parses, and the reply goes to mFavariteHandler.
	 */
	private void getUserFavariteNumber() {
		if (Myshared.isLogin()) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", Myshared.getUserId());
			params.addQueryStringParameter("accessToken", Myshared.getToken());
			ClientHelper clientHelper = new ClientHelper(mContext, "countFavoriteCompany.action", params, mFavariteHandler);
			clientHelper.isShowProgress(false);
			clientHelper.sendGet();
		}
	}
	private void initView() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		// Shows the find tab first; this call comes before the listener is set, so seachType stays
		// at its default of 0.
		initMain();
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab builds a new fragment and replaces the current one. xh_my swaps no
				// fragment and only opens or closes the sliding menu.
				switch (checkedId) {

				case R.id.xh_find:
					seachType = 3;
					initMain();
					break;
				case R.id.xh_vip:
					seachType = 3;
					initVip();
					break;
				case R.id.xh_share:
					initNewsShare();
					break;
				case R.id.xh_my:
					menu.toggle();
					break;

				default:
					break;
				}
			}
		});

	}

	private void initNewsShare() {
		initNewsShareTitle();
		transaction = getSupportFragmentManager().beginTransaction();
		newsFragment = new NewsListFragment();
		// commitAllowingStateLoss lets the swap go through even after the activity state has been
		// saved, where commit would throw.
		transaction.replace(R.id.fl_layout, newsFragment).commitAllowingStateLoss();
	}

	private void initNewsShareTitle() {
		// Hides the city label and both right icons, so this tab's title shows text only;
		// selecting the main tab runs initTitle, which restores them.
		title_tv_left.setVisibility(View.GONE);
		title_iv_left.setVisibility(View.GONE);
		title_iv_right_set.setImageResource(R.drawable.search);
		title_iv_right_seach.setVisibility(View.GONE);
		title_iv_right_set.setVisibility(View.GONE);

		title_text.setText("活动分享");
		title_iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_iv_right_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			toSeach();
			}
		});

	}

	// 乐玩卡专享
	private void initVip() {
		initVipTitle();
		transaction = getSupportFragmentManager().beginTransaction();
		// The vip tab reuses FindFragment, built through newInstance(true) where the main tab uses
		// newInstance().
		vipFindFragment = FindFragment.newInstance(true);
		transaction.replace(R.id.fl_layout, vipFindFragment).commitAllowingStateLoss();
	}

	private void initVipTitle() {
		title_tv_left.setVisibility(View.GONE);
		title_iv_left.setVisibility(View.GONE);
		title_iv_right_set.setImageResource(R.drawable.search);
		title_iv_right_set.setVisibility(View.VISIBLE);
		title_iv_right_seach.setVisibility(View.GONE);
		title_text.setText("乐玩卡专享");
		title_iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_iv_right_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toSeach();
			}
		});

	}

	protected void initMyCencer() {

	}

	/**
	 * Runs on each return to the main tab. It binds the title views again and resets their
	 * visibility, text and listeners, undoing what the vip and news titles changed.
	 */
	private void initTitle() {
		title_iv_left = (ImageView) findViewById(R.id.title_iv_left);
		title_tv_left = (TextView) findViewById(R.id.title_tv_left);
		title_tv_left.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		ed_seach_text = (EditText) findViewById(R.id.ed_seach_text);
		title_iv_right_seach = (ImageView) findViewById(R.id.title_iv_right_seach);
		title_iv_right_set = (ImageView) findViewById(R.id.title_iv_right_set);
		title_iv_right_set.setVisibility(View.VISIBLE);
		title_iv_right_seach.setVisibility(View.GONE);
		title_iv_right_set.setImageResource(R.drawable.search);
		title_text.setText(getString(R.string.app_name));
		title_tv_left.setText("北京");
		title_tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city label opens SelectAreaActivity with plain startActivity, so no result
				// comes back here.
				Intent intent = new Intent(mContext, SelectAreaActivity.class);
				startActivity(intent);
			}
		});

		title_iv_right_seach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toSeach();
			}
		});
		title_iv_right_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toSeach();
			}
		});

	}

	/**
	 * Reads the current search box text and the current seachType at the moment of the click.
	 */
	private void toSeach() {
		Intent intent = new Intent(mContext, SearchActivity.class);
		intent.putExtra("name", ed_seach_text.getText().toString());
		intent.putExtra("type", seachType);
		startActivity(intent);
	}

	// 退回登陆界面

	private void rightBtnLogOut() {
			// The confirm button is labeled cancel and only dismisses; the cancel button is
			// labeled exit and does the logout. The dialog goes into the shared dialog field so
			// onPause can close it.
			dialog = new SweetAlertDialog(mContext).setTitleText("请确认").setContentText("是否退出？").setConfirmText("取消")
					.setCancelText("退出").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							dialog.dismiss();
							Myshared.logOut();
							// After logOut, setMenuShow switches to the logged-out panel and shows
							// the login dialog.
							setMenuShow();
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							dialog.dismiss();
						}
					});
			dialog.show();
	}

	// 登陆回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes lead to the same refresh, and resultCode is not checked, so even a
		// cancelled login or register screen refreshes the menu.
		if (requestCode == REQUESTCODE) {
			setMenuShow();
		} else if (requestCode == 200) {
			setMenuShow();
		}
	}

	private void initMain() {
		initTitle();
		transaction = getSupportFragmentManager().beginTransaction();
		findFragment = FindFragment.newInstance();
		transaction.replace(R.id.fl_layout, findFragment).commitAllowingStateLoss();
	}

	/**
	 * Any id already registered is read right away and may be null; the id that arrives later
	 * through mRegisterCallback goes through updateStatus as well.
	 */
	private void startUmengPush() {
		PushAgent pushAgent = PushAgent.getInstance(mContext);
		pushAgent.enable();
		device_token = UmengRegistrar.getRegistrationId(mContext);
		pushAgent.enable(mRegisterCallback);
		updateStatus(device_token);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Only the latest dialog stored in dialog is closed here. networkDialog is not.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Logs every id but saves only a non-null one, under the Myshared key "dvicetoken".
	 */
	private void updateStatus(String registrationId) {
		device_token = registrationId;
		MyLog.i(TAG, "umeng_token" + device_token);
		if (device_token != null)
			pushToken(device_token);

	}
	
	private void pushToken(String token) {
		Myshared.saveData("dvicetoken", token);
	}

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			// Posts to handler, which was built on the main thread when the activity was
			// constructed, so updateStatus runs on the UI thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateStatus(registrationId);
				}
			});
		}
	};

	public Handler handler = new Handler();
	private String device_token;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long time;
	/**
	 * Holds the most recent login or logout dialog; each listener dismisses through this field,
	 * not through its argument.
	 */
	protected SweetAlertDialog dialog;
	/**
	 * Last parsed account from getAccountInfo; null until the first reply arrives.
	 */
	private UserModel user;

	/**
	 * 5秒内连按两次返回键退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Repeat count 0 ignores auto-repeat from a held key. Example: a press at t shows the
			// toast; a press at t+3000 ms exits; a press at t+6000 ms shows the toast again and
			// resets time.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (System.currentTimeMillis() - time > 5000) {
					CommonToast.showShortToastMessage(getApplicationContext(), "再按一次退出程序");
					time = System.currentTimeMillis();
				} else {
					AppManager.getAppManager().AppExit(this);
					finish();
				}
			}
			// Every back event, down and up, is consumed here, so the default back handling never
			// runs.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving the other window flags as they
		// are; the only caller passes true.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Shaped as an android:onClick handler. Request code 200 makes onActivityResult refresh the
	 * menu.
	 */
	public void btn_login(View v) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivityForResult(intent, 200);
	}

	public void btn_register(View v) {
		Intent intent = new Intent(mContext, RegisteredActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}

	public void joinDalneRio(View v) {
		//用户未登录
		if(!Myshared.isLogin()) {
			Intent intent=new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			return;
		}
		
		// JoinVipActivity opens only once the account reply has been parsed and the rank is not
		// "R0". Otherwise, including before the reply arrives, the member toast shows.
		if(user!=null&&!user.getAccount().getRank().equals("R0")) {
			/**加入乐玩卡*/
			Intent intent = new Intent(mContext, JoinVipActivity.class);
			startActivity(intent);
		}else {
			CommonToast.showLongToastMessage(mContext, "您已经是会员了");
		}
	}
	
	public void showLoginDialog() {		
		// Replaces any dialog reference already held in dialog; only the newest one is reachable
		// from onPause.
		dialog = new SweetAlertDialog(mContext)
				.setTitleText("提示")
				.setContentText("欢迎使用示例乐园，登录享有更多会员优惠")
				.setContentTextSize(20)
				.setConfirmText("登录")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(intent, 200);
					}
				})
				.setCancelText("逛逛")
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// When logged out, only the icon, info, order and card items lead to login, and every
		// other menu tap returns with no action.
		if(!Myshared.isLogin()) {
			switch (view.getId()) {
			case R.id.icon:
			case R.id.lin_user_info:
			case R.id.lin_user_order:
			case R.id.lin_user_card:
				intent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(intent, 200);
				break;
			}
			return;
		}
		switch (view.getId()) {
		// The avatar and the info row open the account screen for result 200, so the menu
		// refreshes once it closes.
		case R.id.imageView:
			intent = new Intent(mContext, MyAccountMessageActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.favarite://收藏夹
			intent = new Intent(mContext, FavoriteActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_user_info:
			intent = new Intent(mContext, MyAccountMessageActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.lin_user_order://我的订单
			intent = new Intent(mContext, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_user_card://我的卡
			intent = new Intent(mContext, MyCardActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_user_wallet:
			intent = new Intent(mContext, MyWalletActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_user_system_set:
			intent = new Intent(mContext, AppSetActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_user_about:
			intent = new Intent(mContext, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_user_system_out:
			// Closes the menu before showing the logout confirmation.
			menu.toggle();
			rightBtnLogOut();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getUserInfo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling the decoded avatar frees its pixel memory as the activity is destroyed.
		if(photo!=null)bitRecycle(photo);
	}
	
	/**
	 * Null-safe; already-recycled bitmaps are skipped. System.gc only requests a collection.
	 */
	public void bitRecycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// 在其他页面登录或退出后, 菜单的登录/未登录面板跟着变
		lin_login.setVisibility(Myshared.isLogin() ? View.VISIBLE : View.GONE);
		lin_no_login.setVisibility(Myshared.isLogin() ? View.GONE : View.VISIBLE);
		getUserInfo();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Messages whose obj is null are dropped, the network-error case included.
			if(msg!=null&&msg.obj!=null)
			switch (msg.what) {
			case 0:
				// A new network dialog is built only when none is showing, so repeated failures do
				// not stack dialogs; removeMessages drops queued error messages of the same kind.
				if (networkDialog==null||!networkDialog.isShowing()) {
					networkDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources().getString(R.string.no_network))
							.setContentText(getResources().getString(R.string.network_alert))
							.setConfirmText(getResources().getString(R.string.i_kown))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									networkDialog.dismiss();
								}
							});
					networkDialog.show();
					mHandler.removeMessages(0);
				}
				break;
			case 1001:
				// The reply text is parsed into UserModel. If the result is null, the menu keeps
				// its old values and no favorite request is sent.
				user = JsonUtils.deserializeAsObject(msg.obj.toString(), UserModel.class);
				if (user != null) {
					user_name.setText(user.getAccount().getNickname());
					score.setText(user.getAccount().getScore() + "");
					style_say.setText(user.getAccount().getSignature());

					// Reset to 0 first; mFavariteHandler overwrites favarite when the count reply
					// arrives.
					favarite.setText("0");
					message.setText("0");
					user_order_number.setText(user.getAccount().getNickname());
					// 优先加载本地头像
					if(!Myshared.getString(Myshared.ICON, "").equals("")) {
						photo = BitmapFactory.decodeFile(Myshared.getString(Myshared.ICON, ""));
						if(photo!=null) {
							usericon.setImageBitmap(photo);
						}
					}else if(user.getAccount().getAvatar().contains("http")) {
						bitmap.display(usericon, user.getAccount().getAvatar());
					}
					
					Myshared.saveData(Myshared.RANK, user.getAccount().getRank());//保存用户等级
					
					getUserFavariteNumber();
					
					//设置加入乐玩卡按钮显示窗口
					lin_login_joinvip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}		
	};
	
	Handler mFavariteHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if(msg!=null&&msg.obj!=null)
			switch (msg.what) {
			case 1001:
				JSONObject json;
				try {
					// The reply is read as a JSON object and its "count" string is shown; on a
					// JSONException the trace is printed and the label stays at the 0 set in
					// mHandler.
					json = new JSONObject((String) msg.obj);
					favarite.setText(json.getString("count"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}		
	};
	
	/**
	 * Kept apart from dialog, so creating a network warning never replaces the login or logout
	 * dialog reference.
	 */
	private SweetAlertDialog networkDialog;
	/**
	 * Replaced with a new instance each time the vip tab is selected.
	 */
	private FindFragment vipFindFragment;
}
