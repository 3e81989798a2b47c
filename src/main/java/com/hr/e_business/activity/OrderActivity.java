/*
 * Runs the order confirmation screen for one product passed in the launching intent. On start and
 * after every quantity change it asks the server for usable discounts, and each reply repaints the
 * product details, the chosen discount and the total. Submitting sends either a membership join
 * request or a normal order carrying the quantity, first discount, phone and appointment date. Two
 * handlers receive the network replies, mHandler for discount lists and mHandlerOrder for order
 * results. In both, what 0 shows a no-network dialog and 1001 carries the reply text; a successful
 * order opens OrderPayActivity with the returned ids.
 */
package com.hr.e_business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.DiscountsEntity;
import com.hr.e_business.bean.DiscountsListModel;
import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import net.simonvt.datepicker.DatePickDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity  implements View.OnClickListener{

    private ImageView image_icon;
    TextView pro_title;
    TextView pro_info;
    TextView pro_price;

    TextView pro_number;
    ImageView pro_number_add;
    ImageView pro_number_sub;

    private TextView time;
    private EditText tel;

    private Button submit_order;
    /**
     * Read from the "data" intent extra and may be null; the price helpers and the discount
     * handler check for null before using it.
     */
    private ProductsEntity productsEntity;
    /**
     * True when the screen was opened with the "isvippay" extra: the quantity buttons do nothing,
     * the date row is hidden and submit sends the join request instead of an order.
     */
    private boolean isvippay;
    private TextView order_price;
    private TextView ordercode;
    private DatePickDialog datePickDialog;
    /**
     * The picker reports a zero-based month, so one is added before formatting.
     */
    private int showMonth;

    private LinearLayout lin_time;
    private DiscountsListModel discountsListModel;
    private DiscountsEntity discountsEntity;
    /**
     * Quantity to order, starting at 1; the minus button never takes it below 1 and nothing caps
     * it from above.
     */
    int numbers = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initData();

    }
    private void initView() {
        initTitle();
        submit_order = (Button) findViewById(R.id.submit_order);
        submit_order.setOnClickListener(this);

        image_icon = (ImageView) findViewById(R.id.image_icon);

        pro_title = (TextView) findViewById(R.id.title);
        pro_info = (TextView) findViewById(R.id.info);
        pro_price = (TextView) findViewById(R.id.price);

        pro_number = (TextView) findViewById(R.id.pro_number);
        pro_number_add = (ImageView) findViewById(R.id.add);
        pro_number_sub = (ImageView) findViewById(R.id.jian);
        pro_number_add.setOnClickListener(this);
        pro_number_sub.setOnClickListener(this);

        ordercode = (TextView) findViewById(R.id.ordercode);
        order_price = (TextView) findViewById(R.id.totalprice);
        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(this);

        tel = (EditText) findViewById(R.id.tel);
        // Prefilled with the mobile number stored in Myshared; the user may edit it before
        // submitting.
        tel.setText(Myshared.getString("mobile", ""));

        lin_time = (LinearLayout) findViewById(R.id.lin_time);
    }


    @Override
    public void initData() {
        super.initData();
        // If the extra is missing this stays null, getOriginalPrice then sends "0" as the order
        // amount, and the discount handler leaves the views empty.
        productsEntity = (ProductsEntity) getIntent().getSerializableExtra("data");

        isvippay = getIntent().getBooleanExtra("isvippay",false);

        // The discount reply fills the product views, so it is fetched for VIP users too; they see
        // the VIP price for a VIP product instead of a discount.
        getUseableDiscountlist();

    }
    private void initTitle()
    {
        titleView.setText("提交订单");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_order:
                // Only the normal order needs an appointment: an empty date text blocks
                // submitOrder with a toast, while the join request goes out without one.
                if (isvippay){
                    submitVipOrder();
                }else {
                    if (time.getText().toString().length()==0){
                        CommonToast.showLongToastMessage(this, "请选择预约时间");
                    }else {
                        submitOrder();
                    }
                }
            break;
            case R.id.time:
                // The callback zero-pads month and day, so month index 2 and day 5 become "-03-05"
                // after the year; submitOrder sends this text as the appointment.
                datePickDialog=new DatePickDialog(this, new DatePickDialog.IgetDate() {
                    @Override
                    public void getDate(int year, int month, int day) {
                        showMonth = month + 1;
                        String Month = "";
                        if (showMonth < 10) {
                            Month = "0" + showMonth;
                        } else {
                            Month = "" + showMonth;
                        }
                        String Day = "";
                        if (day < 10) {
                            Day = "0" + day;
                        } else {
                            Day = "" + day;
                        }
                        time.setText(year + "-" + Month + "-" + Day);
                    }
                }, "日期选择", "确定", "取消");
                datePickDialog.show();
                break;

            case R.id.jian:
                if (!isvippay){
                    // A VIP user buying a VIP product is held to one item, so neither button
                    // changes the count in that case.
                    if (isVipProduct() && isVip()){
                        CommonToast.showLongToastMessage(this, "您限购一件！");
                    }else {
                        if (numbers > 1) {
                            numbers -= 1;
                            pro_number.setText(numbers+"");
                            // The server chooses discounts from the order amount, so each change
                            // of quantity asks again; the total on screen only updates when
                            // mHandler gets the reply.
                            getUseableDiscountlist();
                        } else {
                            CommonToast.showLongToastMessage(this, "最少购一件！");
                        }
                    }

                }
                break;
            case R.id.add:
                if (!isvippay){
                    if (isVipProduct() && isVip()){
                        CommonToast.showLongToastMessage(this, "您限购一件！");
                    }else {
                        numbers+= 1;
                        pro_number.setText(numbers+"");
                        getUseableDiscountlist();
                    }

                }

                break;
        }
    }

    /*
     * 提交vip订单
     */
    private void submitVipOrder() {
        RequestParams params = new RequestParams();
        // Only the user id and token are sent; the product and quantity are not part of this
        // request.
        params.addBodyParameter("uid", Myshared.getUserId());
        params.addBodyParameter("accessToken", Myshared.getToken());
        ClientHelper clientHelper = new ClientHelper(this, "joinDalnerio.action",
                params, mHandlerOrder);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("稍等，正在下单...");
        clientHelper.sendPost();
    }

    /**
     * Filled from the order reply and passed on to OrderPayActivity.
     */
    private String orderId;
    protected String orderpayid;

    //提交下单
    private void submitOrder() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", Myshared.getUserId());
        params.addBodyParameter("productId", productsEntity.getId()+"");
        params.addBodyParameter("productCount", numbers + "");

        if (!(isVipProduct() && isVip()) && discountsListModel!=null && discountsListModel.getDiscounts()!=null && discountsListModel.getDiscounts().size()>0){
            // Sends the first discount in the list, the same one getDisCountPrice subtracts for
            // display (a VIP user's VIP product shows the VIP price with none). Change both
            // together or the charged and shown prices diverge.
            params.addBodyParameter("accountDiscountId", discountsListModel.getDiscounts().get(0).getId() + "");
        }else {
            // An empty id sends the order without a discount.
            params.addBodyParameter("accountDiscountId", "");
        }

        params.addBodyParameter("shipPhone", tel.getText().toString());
        // The ship name field is filled with the stored mobile number, the same value that
        // prefills the phone box.
        params.addBodyParameter("shipName", Myshared.getString("mobile", ""));
        params.addBodyParameter("otherRequirement", "");
        params.addBodyParameter("accessToken", Myshared.getToken());//获取用户auth的TOKEN
        // The date text set by the picker callback, in the form year-MM-dd.
        params.addBodyParameter("appointment", time.getText().toString());
        ClientHelper clientHelper = new ClientHelper(this, "saveOrder.action",
                params, mHandlerOrder);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("稍等，正在下单...");
        clientHelper.sendPost();
    }


    /**
     * The order amount is unit price times quantity via getOriginalPrice, for example 12.5 times 3
     * gives 37.5 formatted by TextUtil.get2Double. The reply goes to mHandler, which replaces
     * discountsListModel.
     */
    public void getUseableDiscountlist() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", Myshared.getUserId());
        params.addBodyParameter("orderAmount", getOriginalPrice());
        params.addBodyParameter("accessToken", Myshared.getToken());

        ClientHelper clientHelper = new ClientHelper(this, "getUseableDiscountList.action", params, mHandler);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("查询可用优惠券");
        clientHelper.sendPost();

    }


    /**
     * Any message with a null obj is dropped before the switch, so neither case runs for it.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg==null || msg.obj==null){
                return;
            }
            switch (msg.what) {
                case 0:
                    new SweetAlertDialog(OrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_network))
                            .setContentText(getResources().getString(R.string.network_alert))
                            .setConfirmText(getResources().getString(R.string.i_kown))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                }
                            })

                            .show();
                    break;
                case 1001:
                    if (productsEntity!=null){
                        if (isvippay){
                            // A join request needs no appointment, so the date row is hidden.
                            lin_time.setVisibility(View.GONE);
                        }
                        pro_title.setText(productsEntity.getName());
                        pro_info.setText(productsEntity.getIntroduce());
                        pro_price.setText(productsEntity.getNowPrice());
                        pro_number.setText(numbers+"");
                        bitmap.display(image_icon, productsEntity.getPicture());

                        // Each reply replaces the stored list, and submitOrder reads whatever list
                        // arrived last.
                        discountsListModel = JsonUtils.deserializeAsObject((String) msg.obj,DiscountsListModel.class);
                        // A VIP user with a VIP product sees the VIP price and no discount. Every
                        // other case subtracts the first discount from price times quantity, for
                        // example price 50, quantity 2 and discount 10 show 90 formatted by
                        // TextUtil.get2Double.
                        if (isVipProduct()){
                            if (isVip()){
                                order_price.setText("鑫豪价："+productsEntity.getVipPrice());
                                ordercode.setText("暂无");
                            }else {
                                if (discountsListModel!=null && discountsListModel.getDiscounts()!=null && discountsListModel.getDiscounts().size()>0){
                                    discountsEntity = discountsListModel.getDiscounts().get(0);
                                    ordercode.setText(discountsEntity.getDiscountName());
                                    order_price.setText("价格：" + TextUtil.get2Double(Double.parseDouble(productsEntity.getNowPrice()) * numbers - getDisCountPrice()));
                                }else {
                                    order_price.setText("价格：" + TextUtil.get2Double(Double.parseDouble(productsEntity.getNowPrice()) * numbers));
                                    ordercode.setText("暂无");
                                }

                            }

                        }else {
                            if (discountsListModel!=null && discountsListModel.getDiscounts()!=null && discountsListModel.getDiscounts().size()>0){
                                discountsEntity = discountsListModel.getDiscounts().get(0);
                                ordercode.setText(discountsEntity.getDiscountName());
                                order_price.setText("价格：" + TextUtil.get2Double(Double.parseDouble(productsEntity.getNowPrice()) * numbers - getDisCountPrice()));
                            }else {
                                order_price.setText("价格：" + TextUtil.get2Double(Double.parseDouble(productsEntity.getNowPrice()) * numbers));
                                ordercode.setText("暂无");
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the amount of the first discount, or 0 for an empty list. The callers check that the
     * model and its list are non-null first, because this method does not.
     */
    private double getDisCountPrice(){
        return discountsListModel.getDiscounts().size()>0?discountsListModel.getDiscounts().get(0).getDiscount():0;
    }

    public String getOriginalPrice() {//原价（无优惠的总原价）
        // Price times quantity with no discount, or "0" when there is no product.
        return productsEntity!=null ? TextUtil.get2Double(numbers*Double.parseDouble(productsEntity.getNowPrice())):"0";
    }

    public boolean isVip(){
        // The user counts as VIP when the rank stored under Myshared.RANK equals "R2".
        return Myshared.getString(Myshared.RANK,"").equals("R2");
    }

    private boolean isVipProduct(){
        // A product is a VIP product only when its flag is exactly "y"; a null flag counts as not
        // VIP.
        return productsEntity!=null && productsEntity.getIsVipProduct()!=null && productsEntity.getIsVipProduct().equals("y") ;
    }


    /**
     * Handles replies to both submitVipOrder and submitOrder. A head with result 1 shows its tip
     * and stops; otherwise an "order" object opens the pay screen; a reply with neither does
     * nothing; parse errors are only printed.
     */
    Handler mHandlerOrder = new Handler() {

        public void dispatchMessage(Message msg) {
            if (msg==null || msg.obj==null){
                return;
            }
            switch (msg.what) {

                case 0:
                    new SweetAlertDialog(OrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_network))
                            .setContentText(getResources().getString(R.string.network_alert))
                            .setConfirmText(getResources().getString(R.string.i_kown))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                }
                            })

                            .show();
                    break;

                case 1001:
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);
                        if (json.has("head")
                                && json.getJSONObject("head").getInt("result") == 1) {
                            CommonToast.showLongToastMessage(OrderActivity.this, json
                                    .getJSONObject("head").getString(
                                            "tip"));
                            // Returning here keeps a rejected order from reaching the pay screen.
                            return;
                        }
                        if (json.has("order")) {
                            // Missing ids fall back to empty strings, so the pay screen is opened
                            // even then.
                            orderId = json.getJSONObject("order").optString("orderId",
                                    "");
                            orderpayid = json.getJSONObject("order").optString("orderpayId",
                                    "");
                            Intent intent = new Intent(OrderActivity.this, OrderPayActivity.class).putExtra("orderid",orderId)
                            .putExtra("orderpayid",orderpayid);
                            startActivity(intent);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

}
