/*
 * A list adapter for delivery orders that fills each row with the order code, the courier name, a
 * coloured status line and status-dependent call, pay or review buttons. Payment method 0 (cash on
 * delivery) and 1 (online) use status numbers shifted by one, so each has its own branch in
 * getView. Every inflated row owns a CountdownBean in the shared countdownbean list; getView
 * resets its remaining milliseconds and countdownHandler subtracts a second from every entry once
 * per tick, rescheduling itself while any entry has time left. The pay button posts the order code
 * to a prepay endpoint through ClientHelper, and mPayHandler turns the signed reply into a WeChat
 * PayReq; removeMessag cancels the pending tick.
 */
package com.hr.e_business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hr.e_business.activity.distribution.AssessActivity;
import com.hr.e_business.bean.CountdownBean;
import com.hr.e_business.bean.Order;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.net.ServerUrl;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.Constants;
import com.hr.e_business.utils.MyLog;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.TimeUtils;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送单条目适配器
 * 
 */
public class DistributionAdapter extends BaseAdapter {
    /**
     * Activity used to inflate rows, start the review screen, and show dialogs and toasts.
     */
    private Activity context;
    /**
     * The constructor replaces this with the caller's own list reference, not a copy, so positions
     * index straight into the caller's data.
     */
    ArrayList<Order> orderList = new ArrayList<Order>();
    protected static final String TAG = null;
    /**
     * The order whose payment was last requested. The payment reply handler below reads it for
     * extData.
     */
    protected Order order;
    /**
     * Created in the constructor and used only by mPayHandler to hand the signed PayReq to WeChat.
     */
    private IWXAPI api;
    protected SweetAlertDialog dialog;
    /**
     * Grows by one entry per inflated row view and is never shrunk; each countdown tick walks
     * every entry, including those of rows whose timer text is hidden.
     */
    List<CountdownBean> countdownbean = new ArrayList<CountdownBean>();
    /**
     * When the orders were handed over; their time limits count from then.
     */
    private long loadTime = SystemClock.elapsedRealtime();

    public DistributionAdapter(Activity context, ArrayList<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
        // 创建微信支付类
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        if (api != null) {
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // The first countdown tick fires 800 ms after construction. If no row with time left has
        // been bound by then, the loop stops on that tick until getView binds one.
        Message message = countdownHandler.obtainMessage(2000);
        countdownHandler.sendMessageDelayed(message, 800);

    }

    @Override
    public int getCount() {
        // The row count is the live size of the shared list.
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view gets a new holder and a new countdown entry; a recycled view brings
        // back its holder through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.distribution_itme, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.bt_call = (ImageView) convertView.findViewById(R.id.bt_call);
            viewHolder.bt_pay = (Button) convertView.findViewById(R.id.bt_pay);
            viewHolder.count_down_time = (TextView) convertView.findViewById(R.id.count_down_time);
            viewHolder.ll_dis_person = (LinearLayout) convertView.findViewById(R.id.ll_dis_person);
            convertView.setTag(viewHolder);
            // A countdown entry is created only when a new row view is inflated. A recycled view
            // keeps its entry, which is set below to the time of the order bound to it.
            CountdownBean bean = new CountdownBean();
            bean.setTimeTv(viewHolder.count_down_time);
            countdownbean.add(bean);
            viewHolder.countdown = bean;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This local shadows the order field, which only the payment flow sets.
        Order order = (Order) getItem(position);
        // The time limit is in seconds and is stored in milliseconds, so a limit of 90 becomes
        // 90000, less the time since the orders were loaded.
        viewHolder.countdown.setMiao(order.getTiminglimittime()*1000L - (SystemClock.elapsedRealtime() - loadTime));
        // Restarts the tick loop if it has stopped and this row has at least a second left; the
        // hasMessages check keeps a second loop from starting, which would subtract two seconds
        // per second. Example: a 60 s limit bound 20 s after loading gives 40000 ms, so a tick is
        // queued for 1 s later if none is pending.
        if (viewHolder.countdown.getMiao() >= 1000 && !countdownHandler.hasMessages(2000)) {
            countdownHandler.sendEmptyMessageDelayed(2000, 1000);
        }
        // 设置订单编号
        viewHolder.tv_order_number.setText(order.getOrdercode());
        // 设置名字
        viewHolder.tv_name.setText(order.getDistusername());
        // 设置状态

        if (order.getPaymentmethod() == 0) {
            // Cash-on-delivery statuses: 1 shows "courier grabbing" in place of the name, 2 and 3
            // show the countdown and no extra message, 2 and above show the call button, and 4
            // shows the review button.
            StringBuffer statebuffer = new StringBuffer();
            statebuffer.append("<font color=\"#CC0000\">" + Constants.cashOnDelivery_State.get(order.getStatus()) + "</font>");
            if (order.getStatus() != 2&&order.getStatus() != 3) {
                statebuffer
                        .append("(" + Constants.cashOnDelivery_State_Message.get(order.getStatus()) + ")");
            }
            viewHolder.tv_state.setText(Html.fromHtml(statebuffer.toString()));
            // Every branch sets visibility both ways because a recycled row keeps whatever the
            // previous order left.
            if (order.getStatus() >= 2) {
                viewHolder.bt_call.setVisibility(View.VISIBLE);
                viewHolder.bt_call.setOnClickListener(new OnCallListener(position));
            } else {
                viewHolder.bt_call.setVisibility(View.GONE);
            }
            // This overrides the courier name set above, so it must stay after that line.
            if (order.getStatus() == 1) {
                viewHolder.tv_name.setText("配送员抢单中...");
            }
            if (order.getStatus() == 4) {
                // The same button serves as pay or review depending on status; here it opens the
                // review screen.
                viewHolder.bt_pay.setVisibility(View.VISIBLE);
                viewHolder.bt_pay.setText("评价");
                viewHolder.bt_pay.setOnClickListener(new OnCommentListener(position));
            } else {
                viewHolder.bt_pay.setVisibility(View.GONE);
            }
            // Only the visibility changes; a hidden row's countdown entry still ticks.
            if (order.getStatus()==2||order.getStatus()==3) {
                viewHolder.count_down_time.setVisibility(View.VISIBLE);
            }else{
                viewHolder.count_down_time.setVisibility(View.GONE);
            }
            
        } else if (order.getPaymentmethod() == 1) {
            // Online-payment statuses are shifted up by one: 1 offers payment, 2 shows "courier
            // grabbing", 3 and 4 show the countdown, 3 and above show the call button, and 5
            // offers a review. Any other payment method updates only code, name and countdown,
            // leaving the rest as it was.
            StringBuffer statebuffer = new StringBuffer();
            statebuffer.append("<font color=\"#CC0000\">" + Constants.onLinePayment_State.get(order.getStatus()) + "</font>");
            if (order.getStatus() != 3&&order.getStatus() != 4) {
                statebuffer.append("(" + Constants.onLinePayment_State_Message.get(order.getStatus()) + ")");
            }
            viewHolder.tv_state.setText(Html.fromHtml(statebuffer.toString()));

            if (order.getStatus() >= 3) {
                viewHolder.bt_call.setVisibility(View.VISIBLE);
                viewHolder.bt_call.setOnClickListener(new OnCallListener(position));
            } else {
                viewHolder.bt_call.setVisibility(View.GONE);
            }
            if (order.getStatus() == 1) {
                viewHolder.bt_pay.setText("付款");
                viewHolder.bt_pay.setVisibility(View.VISIBLE);
                viewHolder.bt_pay.setOnClickListener(new OnPayListener(position));
            } else if (order.getStatus() == 5) {
                viewHolder.bt_pay.setText("评价");
                viewHolder.bt_pay.setVisibility(View.VISIBLE);
                viewHolder.bt_pay.setOnClickListener(new OnCommentListener(position));
            } else {
                viewHolder.bt_pay.setVisibility(View.GONE);
            }
            if (order.getStatus() == 2) {
                viewHolder.tv_name.setText("配送员抢单中...");
            }
            if (order.getStatus() == 3|| order.getStatus()==4) {
                viewHolder.count_down_time.setVisibility(View.VISIBLE);
            }else {
                viewHolder.count_down_time.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Opens AssessActivity with the order code in the "data" extra; the position is captured at
     * bind time and read from the list at click time.
     */
    public class OnCommentListener implements View.OnClickListener {
        int position;

        OnCommentListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, AssessActivity.class).putExtra("data", orderList.get(position).getOrdercode());
            context.startActivity(intent);
        }
    }

    /**
     * Requests a prepay order only when the WeChat package is installed; otherwise it shows a
     * toast.
     */
    public class OnPayListener implements View.OnClickListener {

        int position;

        OnPayListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (AbAppUtil.isAppInstalled(context, "com.tencent.mm")) {
                getWeiXinPayTn(position);
            } else {
                CommonToast.showLongToastMessage(context, "您未安装微信");
            }

        }
    }

    /**
     * Asks for confirmation before dialling the courier. The dialog is kept in the adapter's field
     * so its own buttons can dismiss it; each click replaces that field.
     */
    public class OnCallListener implements View.OnClickListener {

        int position;

        OnCallListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A missing courier number shows a toast instead of the dialog.
            if (TextUtil.stringIsNotNull(orderList.get(position).getDistmobile())) {
                dialog = new SweetAlertDialog(context).setTitleText("确定拨打电话").setCancelText("取消")
                        .setConfirmText("确认")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();

                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();
                                // The number is read again from the list when the user confirms,
                                // not captured when the dialog opens.
                                AbAppUtil.callPhone(context, orderList.get(position).getDistmobile(), "");

                            }
                        });
                dialog.setCancelable(true);
                dialog.show();

            } else {
                CommonToast.showShortToastMessage(context, "没有联系方式");
            }

        }
    }

    /**
     * 请求微信支付预付单
     */
    protected void getWeiXinPayTn(int position) {
        // The order is saved in the field for mPayHandler to put into extData. A second tap before
        // the reply arrives overwrites it, so extData then carries the later order.
        order = orderList.get(position);
        RequestParams params = new RequestParams();
        params.addBodyParameter("ordercode", orderList.get(position).getOrdercode() + "");
        // The server reply is delivered to mPayHandler.
        ClientHelper clientHelper = new ClientHelper(context, ServerUrl.PERSONALTAILOR_PREPAYPERSONALTAILOR, params, mPayHandler);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("启动微信支付,稍等...");
        clientHelper.sendPost();
    }

    /**
     * Overrides dispatchMessage, so only this method sees the reply. It acts only on what 1001
     * with a non-null body: code 0 copies the signed fields of "data" into a PayReq, other codes
     * toast the server's message, and any missing key raises JSONException and a failure toast.
     */
    Handler mPayHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                case 1001:
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("code") == 0) {
                            PayReq req = new PayReq();
                            // 接收服务端签名后的支付订单数据
                            JSONObject data = obj.getJSONObject("data");
                            MyLog.i(TAG, obj.toString());
                            req.appId = data.getString("appid");
                            MyLog.i(TAG, "weixinid" + req.appId);
                            req.partnerId = data.getString("partnerid");
                            req.prepayId = data.getString("prepayid");
                            req.nonceStr = data.getString("noncestr");
                            req.timeStamp = data.getString("timestamp");
                            req.packageValue = data.getString("package");
                            req.sign = data.getString("sign");
                            // Carries the order code of the last pay request back with the payment
                            // result.
                            req.extData = order.getOrdercode();
                            MyLog.i("~~~~~~~~~~~~~~~~~~", req.toString());
                            // The return value says only whether WeChat accepted the request, and
                            // it is just logged.
                            boolean sent = api.sendReq(req);
                            MyLog.i("~~~~~~~~~~~~~~~~~~", sent + "");
                        } else {
                            CommonToast.showLongToastMessage(context, obj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonToast.showLongToastMessage(context, "启动微信支付失败，稍后重试！");
                    }
                    break;
                }
            }
        }
    };
    /**
     * 每秒刷新倒计时
     */
    final Handler countdownHandler = new Handler() {

        // Each tick takes 1000 ms from every entry that has at least a second left and shows the
        // formatted rest; shorter entries show 00:00:00. Example: an entry at 2500 shows 1500,
        // then 500, then 00:00:00, and if it is the only entry the loop stops there. The count
        // moves by 1000 per message, not by measured elapsed time.
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 2000: {
                    boolean isContinue = false;
                    Myshared.saveData("flag", 1);
                        for (int i = 0; i < countdownbean.size(); i++) {
                            CountdownBean bean = countdownbean.get(i);
                            long miao = bean.getMiao();
                            if (miao < 1000) {
                                bean.getTimeTv().setText("00:00:00");
                            } else {
                                isContinue = true;
                                miao -= 1000;
                                bean.setMiao(miao);
                                bean.getTimeTv().setText(TimeUtils.getShowTime(miao));
                                countdownbean.set(i, bean);
                            }
                        }
                    // The loop goes on only while some entry still had time on this tick; getView
                    // can restart it later.
                    if (isContinue) {
                        Message message = countdownHandler.obtainMessage(2000);
                        countdownHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * ViewHolder类的作用就是用来存储ListView中条目的控件引用
     * 
     */
    private class ViewHolder {
        public TextView tv_name;
        public TextView tv_state;
        public TextView tv_order_number;

        public TextView count_down_time;
        public ImageView bt_call;
        public Button bt_pay;
        public LinearLayout ll_dis_person;
        /**
         * The countdown entry belongs to the row view and is retargeted to whichever order is
         * bound.
         */
        public CountdownBean countdown;

    }
    /**
     * 移除handel
     */
    public void removeMessag() {
        // Drops any queued tick; a later getView with time left can start the loop again.
        countdownHandler.removeMessages(2000);
    }

}
