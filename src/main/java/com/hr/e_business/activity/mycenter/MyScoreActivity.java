/*
 * Shows the points screen by reusing the coupon list layout with refresh and load-more turned off.
 * A header_myscore view sits above the list, and a ScoreAdapter supplies the rows. The activity
 * makes no network request of its own.
 */
package com.hr.e_business.activity.mycenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hr.e_business.adapter.ScoreAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.dalnerio.client.R;

/**
 * 
 * @Description:积分
 * 
 */
public class MyScoreActivity extends BaseActivity {
    private Context mContext;
    private ListView mListView;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discount);
        mContext = this;
        initView();
    }

    private void initView() {
        initTitle();
        AbPullToRefreshView mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setLoadMoreEnable(false);
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.getFooterView()
                .setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // 头
        headerView = getLayoutInflater().inflate(R.layout.header_myscore, null);
        mListView = (ListView) findViewById(R.id.mlist);
        // The header is added before setAdapter, as older platform versions require. Because of
        // the header, list positions are shifted by one relative to the adapter's items.
        mListView.addHeaderView(headerView);
        ScoreAdapter adapter = new ScoreAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    private void initTitle() {
        titleView.setText("我的积分");
    }
}
