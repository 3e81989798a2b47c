/*
 * A list adapter for finished and closed orders, where each row shows code, courier, a coloured
 * completed or closed status and the total. The product lines appear both as a slash-joined
 * summary and as an expandable list that addview rebuilds on every bind. One listener class
 * handles the expand, collapse and call buttons, choosing the action by the view id it was built
 * with. setMoreList appends a further page of orders to the same list.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hr.e_business.bean.Order;
import com.hr.e_business.bean.OrderDetailBean;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.Constants;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.dalnerio.client.R;

import java.util.List;

/**
 * 配送单条目适配器
 * 
 */
public class HistoryOrderAdapter extends BaseAdapter {
    private Context context;
    private List<Order> orderList;

    public HistoryOrderAdapter(Context context, List<Order> orderList) {
        this.context = context;
        // Keeps the caller's list itself; setMoreList adds into this same list.
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Order getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Order order = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.histroyorder_itme, null);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);

            viewHolder.tvCurtail = (TextView) convertView.findViewById(R.id.tv_curtail);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.btGb = (Button) convertView.findViewById(R.id.bt_gb);
            viewHolder.btZd = (Button) convertView.findViewById(R.id.bt_zd);
            viewHolder.rlZk = (RelativeLayout) convertView.findViewById(R.id.rl_zk);
            viewHolder.rlGb = (RelativeLayout) convertView.findViewById(R.id.rl_gb);
            viewHolder.llNumber = (LinearLayout) convertView.findViewById(R.id.ll_number);
            viewHolder.btCall = (ImageView) convertView.findViewById(R.id.bt_call);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are rebuilt on each bind with this holder, so expanding acts on the row now
        // shown. The expanded or collapsed state itself is not reset here, so a recycled view
        // keeps its previous row's state.
        viewHolder.btZd.setOnClickListener(new OnButtonClickListener(position, R.id.bt_zd, viewHolder));
        viewHolder.btGb.setOnClickListener(new OnButtonClickListener(position, R.id.bt_gb, viewHolder));
        // The call button uses the same thresholds as the delivery list: status 2 and above for
        // cash, 3 and above for online payment. Other payment methods leave the button as it was.
        if (order.getPaymentmethod() == 0) {
            if (order.getStatus() >= 2) {
                viewHolder.btCall.setVisibility(View.VISIBLE);
                viewHolder.btCall.setOnClickListener(new OnButtonClickListener(position, R.id.bt_call, viewHolder, order));
            } else {
                viewHolder.btCall.setVisibility(View.GONE);
            }
        } else if (order.getPaymentmethod() == 1) {
            if (order.getStatus() >= 3) {
                viewHolder.btCall.setVisibility(View.VISIBLE);
                viewHolder.btCall.setOnClickListener(new OnButtonClickListener(position, R.id.bt_call, viewHolder, order));
            } else {
                viewHolder.btCall.setVisibility(View.GONE);
            }
        }
        // Rebuilds both the product rows and the summary text for this order.
        addview(order, viewHolder);
        // 设置订单编号
        viewHolder.tvOrderNumber.setText(order.getOrdercode());
        // 设置名字
        viewHolder.tvName.setText(order.getDistusername());
        // 设置状态
        int color_true = context.getResources().getColor(R.color.color_tab_check_true);
        int color_false = context.getResources().getColor(R.color.color_tv_orange);
        // Text is set only for completed and closed states: 5 and 6 for cash, 6 and 7 for online;
        // any other status keeps the previous text of a recycled view.
        if (order.getPaymentmethod() == 0) {
            if (order.getStatus() == 5) {
                viewHolder.tvState.setText(Html.fromHtml("<font color = " + color_true + ">已完成</font>("
                        + Constants.cashOnDelivery_State_Message.get(5) + ")"));
            } else if (order.getStatus() == 6) {
                viewHolder.tvState.setText(Html.fromHtml("<font color = " + color_false + ">已关闭</font>("
                        + Constants.cashOnDelivery_State_Message.get(6) + ")"));
            }
        } else if (order.getPaymentmethod() == 1) {
            if (order.getStatus() == 6) {
                viewHolder.tvState.setText(Html.fromHtml("<font color = " + color_true + ">已完成</font>("
                        + Constants.onLinePayment_State_Message.get(6) + ")"));
            } else if (order.getStatus() == 7) {
                viewHolder.tvState.setText(Html.fromHtml("<font color = " + color_false + ">已关闭</font>("
                        + Constants.onLinePayment_State_Message.get(7) + ")"));
            }
        }
        // Needs a non-null order price, which is formatted with TextUtil.get2Double.
        viewHolder.tvTotal.setText("总价:" + TextUtil.get2Double(order.getOrderprice().doubleValue()) + "元");
        return convertView;
    }

    /**
     * 动态添加
     * @param order
     * @param viewHolder
     */
    private void addview(Order order, ViewHolder viewHolder) {
        // Clearing first keeps a recycled row from piling up old detail rows; the divider image
        // always comes first.
        viewHolder.llNumber.removeAllViews();
        ImageView iv = new ImageView(context);
        iv.setBackgroundResource(R.drawable.news_list_line);
        viewHolder.llNumber.addView(iv);
        StringBuffer sb = new StringBuffer();
        // With a null order or detail list, only the divider is shown and the summary is empty.
        if (order != null && order.getOrderDetail() != null) {
            for (int i = 0; i < order.getOrderDetail().size(); i++) {
                OrderDetailBean orderDetailBean = order.getOrderDetail().get(i);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                TextView nameView = new TextView(context);
                TextView numberView = new TextView(context);
                TextView priceView = new TextView(context);
                nameView.setTextColor(context.getResources().getColor(R.color.color_input_textcolor));
                numberView.setTextColor(context.getResources().getColor(R.color.color_input_textcolor));
                priceView.setTextColor(context.getResources().getColor(R.color.color_input_textcolor));
                nameView.setText(orderDetailBean.getProductname());
                // Zero width with weight 1 on all three views splits the row into three equal
                // columns.
                nameView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                nameView.setGravity(Gravity.LEFT);
                numberView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                numberView.setText("*" + orderDetailBean.getNumber());
                numberView.setGravity(Gravity.CENTER);
                priceView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                priceView.setText(TextUtil.get2Double(orderDetailBean.getPrice().doubleValue()) + "元");
                priceView.setGravity(Gravity.RIGHT);
                layout.addView(nameView);
                layout.addView(numberView);
                layout.addView(priceView);
                viewHolder.llNumber.addView(layout);
                // Details A×2 and B×1 give "A*2/B*1"; the slash is left off after the last item.
                sb.append(orderDetailBean.getProductname() + "*" + orderDetailBean.getNumber());
                if (i != (order.getOrderDetail().size() - 1)) {
                    sb.append("/");
                }
            }
        }

        viewHolder.tvCurtail.setText(sb.toString());
    }

    /**
     * The id picks the action. The position is accepted but not kept, and order is set only by the
     * four-argument constructor, which getView uses for the call button, the only case that reads
     * it.
     */
    private class OnButtonClickListener implements View.OnClickListener {
        private int id;
        public ViewHolder viewHolder;
        private Order order;
        /**
         * Each call click builds a new dialog held by this listener so its own buttons can dismiss
         * it.
         */
        SweetAlertDialog dialog;

        OnButtonClickListener(int position, int id, ViewHolder viewHolder, Order order) {
            this.id = id;
            this.viewHolder = viewHolder;
            this.order = order;
        }

        OnButtonClickListener(int position, int id, ViewHolder viewHolder) {
            this.id = id;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (id) {
            // Expanding hides the collapsed bar and shows the product list and the collapse bar;
            // bt_gb does the reverse.
            case R.id.bt_zd:
                viewHolder.rlZk.setVisibility(View.GONE);
                viewHolder.llNumber.setVisibility(View.VISIBLE);
                viewHolder.rlGb.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_gb:
                viewHolder.rlZk.setVisibility(View.VISIBLE);
                viewHolder.llNumber.setVisibility(View.GONE);
                viewHolder.rlGb.setVisibility(View.GONE);
                break;
            case R.id.bt_call:
                // A null or empty courier number shows a toast instead of the dialog.
                if (TextUtil.stringIsNull(order.getDistmobile())) {
                    CommonToast.showShortToastMessage(context, "没有联系方式");
                } else {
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
                                    AbAppUtil.callPhone(context, order.getDistmobile(), "");

                                }
                            });
                    dialog.setCancelable(true);
                    dialog.show();
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * 设置加载更多的数据
     * 
     * @param moreList
     */
    public void setMoreList(List<Order> moreList) {
        // A null page is ignored; the new rows show only after the caller refreshes the list.
        if (moreList != null) {
            orderList.addAll(moreList);
        }
    }

    /**
     * ViewHolder类的作用就是用来存储ListView中条目的控件引用
     * 
     */
    public class ViewHolder {

        public TextView tvOrderNumber;
        public TextView tvState;
        public TextView tvCurtail;
        public TextView tvName;
        public TextView tvTotal;

        public Button btGb;
        public Button btZd;
        public RelativeLayout rlZk;
        public RelativeLayout rlGb;
        public LinearLayout llNumber;
        public ImageView btCall;
    }
}
