/*
 * Loads a list of areas from the server and shows them as a grid to choose from. initData posts an
 * "area_areaList" request with mHandler attached. The handler's 1001 case parses the reply JSON
 * into an AreaListModel, appends it and binds or refreshes the adapter. Tapping a cell highlights
 * it and opens SelectAreaActivity with that cell's label, the matching id and the incoming
 * fromtype.
 */
package com.hr.e_business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.hr.e_business.adapter.SelectCityAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.httpmodel.AreaListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;

public class SelectCityActivity extends BaseActivity {
	/** 选择活动城市 */
	public static final int SELECTCITYACTIVITY = 100;
	private GridView gridview;
	private TextView tv_city;
	private SelectCityAdapter adapter;
	/**
	 * Each entry is a whole parsed response; item clicks read only the first entry's areaList, so
	 * grid positions are taken as indexes into it.
	 */
	ArrayList<AreaListModel> mList = new ArrayList<AreaListModel>();
	private Context mContext;
	private int fromtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		fromtype = getIntent().getIntExtra("fromtype", 0);
		AppManager.getAppManager().addActivity(this);
		titleView.setText("选择行政区域");
		// With fromtype 1 the left title button is hidden, so this screen offers no way to
		// MainActivity; the value is still forwarded to SelectAreaActivity.
		if (fromtype == 1) {
			titleIvLeft.setVisibility(View.GONE);
		}
		titleIvRight.setVisibility(View.GONE);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		gridview = (GridView) findViewById(R.id.gridview);
		tv_city = (TextView) findViewById(R.id.tv_city);
		// Html.fromHtml renders the font tag, so only the city name is drawn in that colour.
		tv_city.setText(Html.fromHtml("欢迎使用，目前仅<font color=\"#4DBDEB\">北京市</font>开通此服务，请选择您所在的服务区域"));
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The selection is recorded first, and the refresh then redraws the grid so the
				// highlight moves to the tapped cell.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				// This local lookup shadows the field and reads the tapped cell's own label, which
				// becomes the "change_city" extra.
				TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
				Intent intent = new Intent(SelectCityActivity.this,
						SelectAreaActivity.class).putExtra("fromtype",
						fromtype);
				intent.putExtra("change_city", tv_city.getText());
				// Position indexes the first response's areaList, e.g. tapping the third cell
				// sends areaList.get(2).id. The grid has no cells until a response is in mList, so
				// get(0) has an entry by then.
				intent.putExtra("areaid_city", mList.get(0).areaList.get(position).id);
				startActivity(intent);
			}
		});
		titleIvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This starts MainActivity instead of finishing, so this screen stays in the back
				// stack.
				Intent intent = new Intent(SelectCityActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
	}

	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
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
					// Each 1001 message appends a new model rather than replacing mList, so
					// repeated loads add more entries.
					AreaListModel model = JsonUtils.deserializeAsObject(msg.obj.toString(),
							AreaListModel.class);
					mList.add(model);
					if (adapter == null) {
						adapter = new SelectCityAdapter(mContext, mList);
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
	public void initData() {
		// The request fields are sent as string body parameters.
		RequestParams params = new RequestParams();
		params.addBodyParameter("parentid", "0");
		params.addBodyParameter("level", "1");
		// The reply is expected back on mHandler, where case 1001 parses msg.obj.
		ClientHelper client = new ClientHelper(mContext, "area_areaList",
				params, mHandler);
		// A progress indicator is requested for the duration of the post.
		client.isShowProgress(true);
		client.sendPost();
	}

}
