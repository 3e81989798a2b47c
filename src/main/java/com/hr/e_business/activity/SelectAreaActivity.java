/*
 * Shows a grid of areas for one city and closes when any area is tapped. Its list is filled
 * locally with one fixed entry, and the same create-or-refresh adapter step appears in both
 * initData and the handler's 1001 case. The label above the grid opens SelectCityActivity. The
 * handler shows a no-network dialog for message 0.
 */
package com.hr.e_business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.hr.e_business.adapter.SelectAreaAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.dalnerio.client.R;

import java.util.ArrayList;

/**
 * 选择区域
 */
public class SelectAreaActivity extends BaseActivity {
	private GridView gridview;
	private TextView tv_area;
	private SelectAreaAdapter adapter;
	ArrayList<String> mList = new ArrayList<String>();
	private Context mContext;
	/**
	 * Both fall back to 0 when the launching intent lacks the extra.
	 */
	private int fromtype,cityId;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		titleView.setText("选择");
		titleIvRight.setVisibility(View.GONE);
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		// These keys match the extras SelectCityActivity puts on its item click, so the city
		// label, area id and fromtype arrive from there.
		cityName = getIntent().getStringExtra("change_city");
		cityId = getIntent().getIntExtra("areaid_city", 0);
		fromtype = getIntent().getIntExtra("fromtype", 0);
		// initView must run first, because initData hands the adapter to gridview, which is only
		// assigned in initView.
		initView();
		initData();
	}

	private void initView() {
		tv_area = (TextView) findViewById(R.id.tv_area);
		gridview = (GridView) findViewById(R.id.gridview);
		titleIvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectAreaActivity.this,
						SelectCityActivity.class);
				startActivity(intent);
			}
		});
		
		// A transparent selector removes the grid's default press highlight.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Any position just finishes, returning to the activity below in the back stack;
				// the chosen area is not handed back.
				finish();
			}
		});
	}

	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			// Messages whose obj is null are dropped, so even a what of 0 shows no dialog unless
			// it carries an object.
			if (msg != null && null != msg.obj) {
				switch (msg.what) {
				//无网络连接
				case 0:
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									getResources().getString(R.string.no_network))
							.setContentText(
									getResources().getString(R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
										}
									}).show();
					break;
				case 1001:
					// The adapter is built on first data and bound once; later messages only
					// refresh it, since it already holds mList.
					if (adapter == null) {
						adapter = new SelectAreaAdapter(mContext, mList);
						gridview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	public void onBackPressed() {
		// finish() runs before super, whose default back handling also finishes the activity.
		finish();
		super.onBackPressed();
	}

	@Override
	public void initData() {
		// Each call appends one more entry, so calling initData twice would list the same area
		// twice.
		mList.add("北京");
		if (adapter == null) {
			adapter = new SelectAreaAdapter(mContext, mList);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
