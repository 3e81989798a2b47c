/*
 * Shows the detail of one message. The message id comes in as an int extra, the WebView is set up,
 * and the id is posted as "infoid" to "msg_showmsginfo" through ClientHelper without a progress
 * dialog. The reply reaches mHandler, which fills the title, the HTML body and the formatted time,
 * or shows a no-network warning. init() must run before initData(), because the WebView setup and
 * the handler both use the views that init() looks up.
 */
package com.hr.e_business.activity.mycenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.TimeUtils;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagBoxDetailsActivity extends BaseActivity {

    private TextView title;
    private TextView time;
    private WebView webView;
    /**
     * Falls back to 0 when the extra is missing, and that 0 is still sent to the server.
     */
    private int id;
    /**
     * Intent key for the message id. MessageBoxActivity stores an int under it, matching the
     * getIntExtra read here.
     */
    public static final String MSGID = "msgId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageboxdetails);
        id = getIntent().getIntExtra(MSGID, 0);
        titleView.setText("消息详情");
        titleIvRight.setVisibility(View.GONE);
        // Order matters: initData() passes webView to loadingWeb, so the views have to be found
        // first.
        init();
        initData();
    }

    @Override
    public void init() {
        super.init();
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        super.initData();
        loadingWeb(webView);
        getMsgDetails();
    }

    /**
     * 获取消息详情
     */
    private void getMsgDetails() {
        RequestParams params = new RequestParams();
        // The id goes in the request body as a decimal string, for example 42 becomes "42".
        params.addBodyParameter("infoid", id+"");
        ClientHelper clientHelper = new ClientHelper(this, "msg_showmsginfo", params, mHandler);
        clientHelper.isShowProgress(false);
        clientHelper.sendPost();
    }

    private void loadingWeb(WebView web) {
        WebSettings webSettings = web.getSettings();
        // 启用内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);

        // SINGLE_COLUMN squeezes the HTML body into the screen width, so horizontal scrolling is
        // not needed.
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //把垂直滚动条去掉
        web.setVerticalScrollBarEnabled(false);
        //垂直滚动条不覆盖在内容上
        web.setVerticalScrollbarOverlay(false);
        //隐藏横向滚动条
        web.setHorizontalScrollBarEnabled(false);
        //横向滚动条不覆盖在内容上
        web.setHorizontalScrollbarOverlay(false);

        // A fully transparent background lets the layout behind the WebView show through the
        // message body.
        web.setBackgroundColor(Color.parseColor("#00000000"));
    }


    /**
     * Overrides dispatchMessage rather than handleMessage, so every message sent to this handler
     * runs this switch directly. Code 1001 carries the JSON reply and code 0 means the request
     * failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // A message without an obj is dropped whatever its code, so a failure with no payload
            // shows no dialog.
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    case 1001:
                        String json = msg.obj.toString();
                        JSONObject jo = null;
                        try {
                            // If the reply is not valid JSON, the trace is printed and the views
                            // keep their empty state.
                            jo = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        title.setText(jo.optString("name"));
                        // The "intro" field is HTML and is loaded with no base URL, so relative
                        // links and images in it have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, jo.optString("intro"), "text/html", "utf-8", null);
                        // createtime is in seconds and is turned into milliseconds as a long, for
                        // example 1500 becomes 1500000, so large timestamps do not overflow an
                        // int.
                        time.setText(TimeUtils.getTime2(jo.optLong("createtime")*1000L));
                        break;
                    case 0:
                        new SweetAlertDialog(MessagBoxDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                }
            }
        }
    };

}
