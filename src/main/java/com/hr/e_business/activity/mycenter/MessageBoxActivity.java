/*
 * Shows the user's messages as a paged list with pull-to-refresh. Pulling the header reloads page
 * 1 and replaces the adapter. Pulling the footer asks for the next page and appends it. pageNo and
 * loadType are set before each request and read again when mHandler gets the reply, so one request
 * at a time is assumed. A failed footer load steps pageNo back. Tapping a row opens
 * MessagBoxDetailsActivity with the message id as an int.
 */
package com.hr.e_business.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.MsgListBean;
import com.hr.e_business.bean.MsgVo;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;

public class MessageBoxActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private ListView listView1;
    private AbPullToRefreshView abPullToRefresh;
    private MessageAdapter messageAdapter;
    /**
     * 1-based number of the page last requested; it is sent with each request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * 0 replaces the list with the reply and 1 appends the reply. The handler reads it to choose
     * the branch and to decide whether to undo a page advance.
     */
    private int loadType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("消息盒子");
        titleIvRight.setVisibility(View.GONE);
        setContentView(R.layout.activity_messagebox);
        init();
        initData();
    }

    @Override
    public void init() {
        super.init();
        listView1 = (ListView) findViewById(R.id.listView1);
        abPullToRefresh = (AbPullToRefreshView) findViewById(R.id.abPullToRefresh);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load runs with pageNo 1 and loadType 0, so its reply creates the adapter.
        getMessage();
        abPullToRefresh.setOnHeaderRefreshListener(this);
        abPullToRefresh.setOnFooterLoadListener(this);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row can only be tapped once the adapter exists, so messageAdapter is set here.
                MsgVo item = messageAdapter.getItem(position);
                Intent intent = new Intent(MessageBoxActivity.this, MessagBoxDetailsActivity.class);
                // 详情页按int读取消息id
                int msgId = 0;
                try {
                    msgId = Integer.parseInt(item.getId());
                } catch (NumberFormatException e) {
                    // 无效id时保持0
                }
                intent.putExtra(MessagBoxDetailsActivity.MSGID, msgId);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取消息
     */
    private void getMessage() {
        RequestParams params = new RequestParams();
        // The stored user id is parsed and printed again, so a value such as "007" is sent as "7",
        // and a non-numeric id throws before any request is made.
        params.addBodyParameter("userid", Integer.parseInt(Myshared.getUserId()) + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        // The reply comes back asynchronously on mHandler, which uses the loadType set just before
        // this call.
        ClientHelper clientHelper = new ClientHelper(MessageBoxActivity.this, "msg_getmsglist", params, mHandler);
        clientHelper.isShowProgress(false);
        clientHelper.sendPost();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // No list yet (the first load failed or has not replied): nothing to append to.
        if (messageAdapter == null) {
            view.onFooterLoadFinish();
            return;
        }
        // pageNo advances before the request and goes back if it fails, so each footer pull asks
        // for the page after the last one loaded.
        pageNo++;
        loadType = 1;
        getMessage();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header refresh always restarts from page 1, and its reply swaps in a new adapter,
        // dropping any appended pages.
        pageNo = 1;
        loadType = 0;
        getMessage();
    }

    /**
     * Wraps the list it is given and grows it in place. Each getView call inflates a new row.
     */
    class MessageAdapter extends BaseAdapter {
        private ArrayList<MsgVo> list;

        public MessageAdapter(ArrayList<MsgVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * A null page is ignored, and other pages are added to the end in the order received.
         */
        public void setMoreList(ArrayList<MsgVo> list) {
            if (list != null) {
                this.list.addAll(list);
            }
        }

        @Override
        public MsgVo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the message's own id is read from the item on
            // click.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MsgVo msgVo = list.get(position);
            View inflate = LayoutInflater.from(MessageBoxActivity.this).inflate(R.layout.messagebox_item, null);
            TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
            TextView tvTime = (TextView) inflate.findViewById(R.id.tv_time);
            tvTitle.setText(msgVo.getName());
            // createtime is shown as the server sent it, without the formatting used on the detail
            // screen.
            tvTime.setText(msgVo.getCreatetime());
            return inflate;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    case 1001:
                        String json = msg.obj.toString();
                        // JsonUtils turns the reply into a MsgListBean, and a null result takes
                        // the failure path below.
                        MsgListBean msgListBean = JsonUtils.deserializeAsObject(json, MsgListBean.class);
                        if (msgListBean == null) {
                            // Not a message list (e.g. an error page): handled as a failed load.
                            if (loadType == 1) {
                                pageNo--;
                            }
                            abPullToRefresh.onHeaderRefreshFinish();
                            abPullToRefresh.onFooterLoadFinish();
                            break;
                        }
                        // loadType 0 builds a new adapter from the page, while 1 appends to the
                        // existing one. Appending is safe because onFooterLoad only sets 1 when an
                        // adapter exists.
                        if (loadType == 0) {
                            messageAdapter = new MessageAdapter(msgListBean.getMsglist());
                            listView1.setAdapter(messageAdapter);
                            abPullToRefresh.onHeaderRefreshFinish();
                        } else {
                            messageAdapter.setMoreList(msgListBean.getMsglist());
                            messageAdapter.notifyDataSetChanged();
                            abPullToRefresh.onFooterLoadFinish();
                        }
                        break;
                    // On a failed request both indicators are stopped, so neither spinner stays on
                    // screen. An undone page advance means the next pull retries the same page:
                    // after pages 1 and 2, a pull raises pageNo to 3, the failure sets it back to
                    // 2, and the next pull asks for 3 again.
                    case 0:
                        if (loadType == 1) {
                            pageNo--;
                        }
                        abPullToRefresh.onHeaderRefreshFinish();
                        abPullToRefresh.onFooterLoadFinish();
                        new SweetAlertDialog(MessageBoxActivity.this, SweetAlertDialog.WARNING_TYPE)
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
