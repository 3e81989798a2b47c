/*
 * Collects a buyer's name, phone and address, then runs a chain of network calls. The address is
 * saved first, and only a success code from that save places the order. A successful order either
 * closes the screen (offline payment) or requests prepay parameters and hands a PayReq to the
 * WeChat SDK. Each request goes through ClientHelper with its own Handler, and what 1001 carries
 * the response body. The steps share state through fields: the typed values, the serialized order
 * built on click, the chosen payment type and the returned order code.
 */
package com.hr.e_business.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hr.EApplication;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.Data;
import com.hr.e_business.bean.OrderBean;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.httpmodel.UserAddressModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.net.ServerUrl;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.MyLog;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.ValidUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnerio.client.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人信息收集界面
 */
public class CollectInformationActivity extends BaseActivity {
    /**
     * Log tag used by the payment handler.
     */
    protected final static String TAG = "CollectInformationActivity";
    /**
     * Static reference set in onCreate; onDestroy clears it only while it still points at this
     * instance, so destroying an older screen leaves a newer one reachable.
     */
    public static CollectInformationActivity instance = null;
    private Button bt_buy;
    /**
     * Serialized OrderBean built at click time; byOrder sends it only after the address save
     * succeeds, so it reflects the cart as it was when the button was pressed.
     */
    private String json;
    private String addr;
    private String name;
    private String phone;
    /**
     * Result code of the address save; -1 counts as failure, and a response that fails to parse
     * leaves the previous value in place.
     */
    public int MessageCode = -1;
    private OrderBean order;
    private RadioGroup rg_pay;
    private EditText et_addr, et_phone, et_name;
    private IWXAPI api;
    protected Context context;
    /**
     * Filled from the order response, then sent to the prepay endpoint and attached to the PayReq.
     */
    protected String orderScode;// 订单号
    // 下订单结果，获取订单号
    Handler mHandler = new Handler() {
        // Holds the code of the most recent order response.
        private int code;

        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            } else {
                switch (msg.what) {
                    case 0:
                        showNoNetworkDialog();
                        break;
                    case 1001:
                        try {
                            // Set as soon as any order response arrives, whatever its code, so
                            // later visits prefill the form through getMessage.
                            Myshared.saveData("collectinfo_flag", 1);
                            String result = msg.obj.toString();
                            JSONObject jo = new JSONObject(result);
                            code = jo.optInt("code");
                            orderScode = jo.optString("ordercode");
                            if (code == 0) {// 操作成功
                                // The cart is emptied on order success before payment starts, so
                                // leaving WeChat without paying still leaves the cart empty.
                                EApplication.buyCartList.clear();
                                // Online payment first checks that the WeChat package is
                                // installed; without it no prepay request is made.
                                if (type == 1) {
                                    boolean appInstalled = AbAppUtil.isAppInstalled(context, "com.tencent.mm");
                                    if (appInstalled) {
                                        getWeiXinPayTn();
                                    } else {
                                        CommonToast.showLongToastMessage(context, "您未安装微信");
                                    }
                                } else {
                                    // Offline payment ends here by closing the screen.
                                    finish();
                                }

                            } else if (code == -5) {// 库存不足
                                CommonToast.showShortToastMessage(CollectInformationActivity.this, "订单中存在库存不足的商品");
                            } else if (code == -4) {// 账户信息不存在
                                CommonToast.showShortToastMessage(CollectInformationActivity.this, "账户信息不存在");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    };
    // 保存信息，确保信息有效
    Handler mHandlerMessage = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            } else {
                switch (msg.what) {
                    case 0:
                        showNoNetworkDialog();
                        break;
                    case 1001:
                        String result = msg.obj.toString();
                        try {
                            JSONObject jo = new JSONObject(result);
                            MessageCode = jo.optInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any nonzero code, including the initial -1, stops the order and asks the
                        // user to correct the form.
                        if (MessageCode == 0) {// 操作成功
                            byOrder();
                        } else {
                            CommonToast.showShortToastMessage(CollectInformationActivity.this, "请填写正确信息");
                        }
                        break;
                }
            }
        }
    };
    // 获取地址信息
    Handler mGetMessGeHandler = new Handler() {
        // Prefills the form from getAccountInfo; string concatenation turns a null field into the
        // text "null".
        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            } else {
                switch (msg.what) {
                    case 0:
                        showNoNetworkDialog();
                        break;
                    case 1001:
                        String result = msg.obj.toString();
                        UserAddressModel useraddress = JsonUtils.deserializeAsObject(result, UserAddressModel.class);
                        et_addr.setText(useraddress.userAddress.address + "");
                        et_phone.setText(useraddress.userAddress.mobile + "");
                        et_name.setText(useraddress.userAddress.receivename + "");
                        break;
                }
            }
        }
    };

    /**
     * Payment method, 1 for WeChat (the default) and 0 for offline; the radio listener writes it,
     * addDate copies it into the order, and the order handler branches on it.
     */
    int type = 1;

    /**
     * 无网络提示
     */
    private void showNoNetworkDialog() {
        new SweetAlertDialog(CollectInformationActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.no_network))
                .setContentText(getResources().getString(R.string.network_alert))
                .setConfirmText(getResources().getString(R.string.i_kown))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                    }
                }).show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("收货信息");
        setContentView(R.layout.activity_collect_information);
        AppManager.getAppManager().addActivity(this);
        context = CollectInformationActivity.this;
        // The API must be created and registered with the app id before mPayHandler calls sendReq
        // on it.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Published for code that reaches the screen statically; cleared in onDestroy.
        instance = this;
        titleIvRight.setVisibility(View.GONE);
        // Views must be bound before initData attaches the click listener to bt_buy.
        initView();
        initData();
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        bt_buy = (Button) findViewById(R.id.bt_buy);
        rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
        et_addr = (EditText) findViewById(R.id.et_addr);
        TextView tv_city = (TextView) findViewById(R.id.tv_city);
        TextView tv_area = (TextView) findViewById(R.id.tv_area);
        // Shows the same area names that saveMessage later sends as areaname and areaname2.
        tv_city.setText(Myshared.getString("change_city", "未选择区域"));
        tv_area.setText(Myshared.getString("change_district", "未选择区域"));
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves type unchanged.
                switch (checkedId) {
                    case R.id.rb_weixin:
                        type = 1;
                        break;
                    case R.id.rb_payment:
                        type = 0;
                        break;
                }
            }
        });
    }


    /**
     * Bean类转Json类
     */
    public String BeanToJson() {
        return JsonUtils.seriazileAsString(order);
    }


    public void initData() {
        // Prefill happens only once an earlier order response has set the flag.
        if (Myshared.getInt("collectinfo_flag", 0) == 1) {
            // 根据网络获取信息并填写
            getMessage();
        }
        // 提交保存、验证信息
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString();
                addr = et_addr.getText().toString();
                phone = et_phone.getText().toString();
                // A non-empty string returned by validPhone is shown as the error and stops the
                // submit before the empty-field check.
                String validPhone = ValidUtil.validPhone(phone);
                if (TextUtil.stringIsNotNull(validPhone)) {
                    CommonToast.showShortToastMessage(CollectInformationActivity.this, validPhone);
                    return;
                }
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(addr)) {
                    // A logged-out user is sent to login and nothing is posted.
                    if (Myshared.isLogin() == true) {
                        // 提交后台保存、确认账户信息
                        addDate();
                        json = BeanToJson();
                        // Starts the chain: saveMessage, then byOrder on success, then optional
                        // WeChat prepay.
                        saveMessage();
                    } else {
                        Intent intent = new Intent(CollectInformationActivity.this, LoginActivity.class);
                        startActivity(intent);
                        CommonToast.showShortToastMessage(CollectInformationActivity.this, "请登陆");
                    }

                } else {
                    CommonToast.showShortToastMessage(CollectInformationActivity.this, "信息不能为空");
                }
            }
        });
    }/**
     * 获取个人信息接口
     */

    private void getMessage() {
        RequestParams params = new RequestParams();
        // 用户id
        params.addBodyParameter("userid", Myshared.getUserId() + "");
        // The response is delivered to mGetMessGeHandler.
        ClientHelper clientHelper = new ClientHelper(this, "getAccountInfo.action", params, mGetMessGeHandler);
        clientHelper.isShowProgress(true);
        clientHelper.sendPost();
    }

    /**
     * 下订单接口
     */
    protected void byOrder() {
        RequestParams params = new RequestParams();
        // Sends the JSON prepared on click, not a fresh snapshot of the cart.
        params.addBodyParameter("orderData", json);
        ClientHelper clientHelper = new ClientHelper(this, "saveOrder.action", params, mHandler);
        clientHelper.isShowProgress(true);
        clientHelper.sendPost();
    }

    /**
     * 保存收货信息
     */
    protected void saveMessage() {
        RequestParams params = new RequestParams();
        // 第一级配送范围ID
        params.addBodyParameter("distid1", Myshared.getInt("areaid_city", 0) + "");
        // 第二级配送范围ID
        params.addBodyParameter("distid2", Myshared.getInt("areaid_district", 0) + "");
        // 第一级配送范围名称
        params.addBodyParameter("areaname", Myshared.getString("change_city", "未选择区域") + "");
        // 第二级配送范围名称
        params.addBodyParameter("areaname2", Myshared.getString("change_district", "未选择区域") + "");
        // 联系人姓名
        params.addBodyParameter("receivename", name + "");
        // 联系人地址
        params.addBodyParameter("address", addr + "");
        // 联系手机
        params.addBodyParameter("mobile", phone + "");
        // 用户id
        params.addBodyParameter("userid", Myshared.getUserId() + "");

        // The result goes to mHandlerMessage, which decides whether byOrder runs.
        ClientHelper clientHelper = new ClientHelper(this, "order_saveUserAddress", params, mHandlerMessage);
        clientHelper.isShowProgress(true);
        clientHelper.sendPost();
    }

    /**
     * 将该购买信息转换成java类
     */
    protected void addDate() {
        order = new OrderBean();
        // parseInt throws NumberFormatException for a non-numeric id; this runs only after the
        // login check.
        order.userid = Integer.parseInt(Myshared.getUserId());// 用户ID
        order.paymentmethod = type;// 支付方式(0:线下支付;1:线上支付)
        order.distid1 = Myshared.getInt("areaid_city", 0);// 第一级配送范围ID
        order.distid2 = Myshared.getInt("areaid_district", 0);// 第二级配送范围ID
        ArrayList<Data> dataList = new ArrayList<Data>();

        // Copies only quantity and product id per cart item; a cart of two products yields two
        // Data entries in order.data.
        for (int x = 0; x < EApplication.buyCartList.size(); x++) {
            Productlist productlist = EApplication.buyCartList.get(x);
            Data data = new Data();
            data.number = productlist.getNumber();
            data.productid = productlist.getProductid();
            dataList.add(data);
        }
        order.data = dataList;
    }

    /**
     * 微信支付
     */
    protected void getWeiXinPayTn() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ordercode", orderScode);// 订单号
        // The response goes to mPayHandler, which builds the WeChat request.
        ClientHelper clientHelper = new ClientHelper(context, ServerUrl.PERSONALTAILOR_PREPAYPERSONALTAILOR, params, mPayHandler);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("启动微信支付,稍等...");
        clientHelper.sendPost();
    }

    /**
     * Has no case for what 0, so a network failure on the prepay call shows no dialog.
     */
    Handler mPayHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            } else {
                switch (msg.what) {
                    case 1001:
                        try {
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            // getInt and getString throw when a key is missing; the catch below
                            // then ends handling without sending any request.
                            int code = obj.getInt("code");
                            if (code == 0) {
                                PayReq req = new PayReq();
                                // Each PayReq field is copied from the matching key in the data
                                // object.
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
                                // The order code travels with the payment request as extData.
                                req.extData = orderScode;
                                MyLog.i("~~~~~~~~~~~~~~~~~~", req.toString());
                                // The boolean from sendReq is only logged; nothing else acts on
                                // it.
                                boolean sent = api.sendReq(req);
                                MyLog.i("~~~~~~~~~~~~~~~~~~", sent + "");
                            } else {
                                // A nonzero prepay code shows the server's message text.
                                CommonToast.showLongToastMessage(context, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Compared by identity so that only the current registered instance is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
