/*
 * Lists the user's discount coupons and lets them redeem a coupon code. onCreate sets the layout
 * and then loads the list through getDiscountList, and mHandler puts the parsed coupons into a
 * CardAdapter. The title-bar button opens a dialog with a text field. A non-empty code goes to
 * getDisCountCode, and mDHandler shows the server's tip and reloads the list once the code is
 * accepted.
 */
package com.hr.e_business.activity.mycenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hr.e_business.adapter.CardAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.CardListModel;
import com.hr.e_business.bean.HeadEntityModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

/**
 *
 * @Description:优惠劵
 * 
 */
public class MyCardActivity extends BaseActivity {
    private Context mContext;
    /**
     * Kept so that the positive-button listener can reach the dialog. Builder buttons close the
     * dialog after a click anyway, so an empty code shows its toast and the dialog still closes.
     */
    private AlertDialog alertdialog;
    private ListView mListView;
    /**
     * The coupon list parsed from the last discountList reply.
     */
    private CardListModel cardListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discount);
        mContext = this;
        initView();
        getDiscountList();
    }

    private void initView() {
        initTitle();
        // Pull-to-refresh and load-more are both disabled, so the list changes only through
        // getDiscountList.
        AbPullToRefreshView mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setLoadMoreEnable(false);
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.getFooterView()
                .setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mListView = (ListView) findViewById(R.id.mlist);
    }

    private void initTitle() {
        titleView.setText("我的卡券");
        titleTvRight.setVisibility(View.VISIBLE);
        titleTvRight.setText("领取");
        titleTvRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final EditText edt = new EditText(MyCardActivity.this);
                alertdialog = new AlertDialog.Builder(MyCardActivity.this).setTitle("请输入优惠码")
                        .setIcon(android.R.drawable.ic_dialog_info).setView(edt)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (edt.getText().toString().length() > 0) {
                                    alertdialog.dismiss();
                                    getDisCountCode(edt.getText().toString());
                                } else {
                                    CommonToast.showLongToastMessage(mContext, "请输入优惠码领取");
                                }
                            }
                        }).show();
            }
        });
    }

    protected SweetAlertDialog dialog;

    /**
     * A message without obj is dropped before the switch, so a timeout message carrying no obj
     * shows nothing.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case 0:// 超时
                    new SweetAlertDialog(MyCardActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_network))
                            .setContentText(getResources().getString(R.string.network_alert))
                            .setConfirmText(getResources().getString(R.string.i_kown))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                }
                            }).show();
                    break;
                case 1001:// 获取优惠券列表
                    String json = (String) msg.obj;
                    cardListModel = JsonUtils.deserializeAsObject(json, CardListModel.class);
                    // The adapter is replaced only when the list is non-empty. A reload that
                    // returns no coupons shows the toast but leaves the previously shown rows in
                    // place.
                    if (cardListModel != null && cardListModel.getDiscounts().size() > 0) {
                        CardAdapter adapter = new CardAdapter(mContext, cardListModel.getDiscounts());
                        mListView.setAdapter(adapter);
                    } else {
                        CommonToast.showLongToastMessage(mContext, "暂没有优惠券");
                    }
                    break;

                default:
                    break;
            }
        }
    };
    Handler mDHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case 1001:// 领取优惠券
                    String json = (String) msg.obj;
                     HeadEntityModel entityModel = JsonUtils.deserializeAsObject(json,
                     HeadEntityModel.class);
                     // Here a head result of 1 marks success. Any other result, or a reply that
                     // does not parse, shows nothing and does not reload.
                     if (entityModel != null && entityModel.head.getResult() == 1) {
                         CommonToast.showLongToastMessage(mContext, entityModel.head.getTip());
                         getDiscountList();
                     }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts the user id and token and asks for page 0 with a page size of 100. Only this one page
     * is ever requested, and the reply goes to mHandler.
     */
    public void getDiscountList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", Myshared.getUserId());
        params.addBodyParameter("pageSize", "100");
        params.addBodyParameter("pageNo", "0");
        params.addBodyParameter("accessToken", Myshared.getToken());
        ClientHelper clientHelper = new ClientHelper(this, "discountList.action", params, mHandler);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("加载中...");
        clientHelper.sendPost();
    }

    /**
     * Posts the user id, the entered code and the token, with a progress message. The reply goes
     * to mDHandler.
     */
    public void getDisCountCode(String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", Myshared.getUserId());
        params.addBodyParameter("code", code);
        params.addBodyParameter("accessToken", Myshared.getToken());
        ClientHelper clientHelper = new ClientHelper(this, "receiveDiscount.action", params, mDHandler);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("领取中...");
        clientHelper.sendPost();
    }
}
