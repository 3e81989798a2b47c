/*
 * Builds the category screen: initView inflates the pager and tab indicator, initData posts the
 * saved city and district ids to product_categoryList, and mHandler turns the reply into pages. A
 * 1001 reply is parsed as a JSON array whose element 1 holds topics and element 0 holds
 * categories. These fill two static lists, which TitleNameAdd turns into tab titles led by a fixed
 * daily-recommendation tab. The titles and both lists then go to a new MainAdapter, and the
 * indicator is bound to the pager.
 */
package com.hr.e_business.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.hr.e_business.adapter.MainAdapter;
import com.hr.e_business.bean.CategoryList;
import com.hr.e_business.bean.ETopicTop2List;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.MyLog;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.view.indicator.TabPageIndicator;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类的fragment
 */
public class CommodityFragment extends BaseFragment {

	View endView;
	private ViewPager pager;
	protected final String TAG = "CommodityFragment";
	private TabPageIndicator indicator;

	public ArrayList<String> mTitleName = new ArrayList<String>();
	/**
	 * Static, so both lists are shared by every instance and outlive the fragment; the handler
	 * replaces each with a fresh list on every 1001 reply before filling it.
	 */
	public static ArrayList<ETopicTop2List> mETopicTop2List;
	public static ArrayList<CategoryList> mCategoryList;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.activity_classify, null);
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		return view;
	}

	/****
	 * 添加分类的titlename
	 */
	protected void TitleNameAdd() {
		// Clearing first stops titles piling up over repeated replies; the order is the fixed tab,
		// then topics, then categories, so 2 topics and 3 categories give 6 titles.
		mTitleName.clear();
		mTitleName.add("每日推荐");
		// Both static lists must already exist; the handler creates them just before this is
		// called.
		for (int x = 0; x < mETopicTop2List.size(); x++) {
			mTitleName.add(mETopicTop2List.get(x).title);
		}
		for (int x = 0; x < mCategoryList.size(); x++) {
			mTitleName.add(mCategoryList.get(x).categoryname);
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// Ids not yet saved are sent as "0".
		params.addBodyParameter("distid1", Myshared.getInt("areaid_city",0)+"");
		params.addBodyParameter("distid2",
				Myshared.getInt("areaid_district",0)+"");
		ClientHelper clientHelper = new ClientHelper(context,
				"product_categoryList", params, mHandler);
		// The reply arrives in mHandler, where codes 0, 1001 and 1002 are handled.
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	/**
	 * 处理分类头部的专题
	 * 
	 * @param jsonarray
	 */
	public void processETopicTop(JSONArray jsonarray) {
		try {
			// Topics are in the second element of the reply array; if that element or key is
			// missing, JSONException is caught below and no topic is added.
			JSONArray mETopicTopObjList = jsonarray.getJSONObject(1)
					.getJSONArray("eTopicTop2List");
			for (int x = 0; x < mETopicTopObjList.length(); x++) {
				ETopicTop2List topic = new ETopicTop2List();
				JSONObject obj = mETopicTopObjList.getJSONObject(x);
				// optString and optInt give an empty string or 0 for a missing key instead of
				// throwing.
				topic.title = obj.optString("title");
				topic.distid1 = obj.optInt("distid1");
				topic.distid2 = obj.optInt("distid2");
				topic.id = obj.optInt("id");
				topic.ordernum = obj.optInt("ordernum");
				CommodityFragment.mETopicTop2List.add(topic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理分类的内容
	 * 
	 * @param jsonarray
	 */
	public void processCategory(JSONArray jsonarray) {
		try {
			// Categories are in the first element of the same array.
			JSONArray mCategroyObjList = jsonarray.getJSONObject(0)
					.getJSONArray("categoryList");
			for (int x = 0; x < mCategroyObjList.length(); x++) {
				CategoryList category = new CategoryList();
				JSONObject obj = mCategroyObjList.getJSONObject(x);
				category.categoryname = obj.optString("categoryname");
				category.catid = obj.optInt("catid");
				category.finalcat = obj.optInt("finalcat");
				category.level = obj.optInt("level");
				category.ordernum = obj.optInt("ordernum");
				CommodityFragment.mCategoryList.add(category);
				// Saved on every pass, so after the loop the stored categoryid is the catid of the
				// last category, e.g. ids 4, 7, 9 leave 9.
				Myshared.saveData("categoryid", category.catid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		getData();
	}

	Handler mHandler = new Handler() {
		private JSONArray jsonarray;

		@Override
		public void dispatchMessage(Message msg) {
			// Messages with a null obj are dropped, whatever their code.
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				// 网络异常
				case 0:
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									getResources().getString(
											R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
										}
									}).show();
					break;
				case 1001:
					String json = msg.obj.toString();
					// Fresh lists on each reply make a reload replace the earlier content instead
					// of appending to it.
					mCategoryList = new ArrayList<CategoryList>();
					mETopicTop2List = new ArrayList<ETopicTop2List>();

					MyLog.i(TAG, json);
					// If parsing fails partway, the adapter below is still built from whatever was
					// parsed. A reply that is no array keeps the old pages.
					try {
						jsonarray = new JSONArray(json);
						processETopicTop(jsonarray);
						processCategory(jsonarray);
						TitleNameAdd();
						
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}

					// A new adapter is built for every successful reply rather than updating the
					// previous one.
					MainAdapter adapter = new MainAdapter(
							CommodityFragment.this, mTitleName,
							mETopicTop2List, mCategoryList);
					pager.setAdapter(adapter);

					// Bound after setAdapter so the pager already has its pages when the indicator
					// is attached.
					indicator.setViewPager(pager);
					indicator.setVisibility(View.VISIBLE);
					// Keeps the highlighted tab in step with swipes; the scroll callbacks are left
					// empty.
					pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							indicator.setCurrentItem(position);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
					break;
				// A 1002 that carries a non-null obj only shows a short toast and leaves the pages
				// as they were.
				case 1002:
                   Toast.makeText(context, "fales", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
