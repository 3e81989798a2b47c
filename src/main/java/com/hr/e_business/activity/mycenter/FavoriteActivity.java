/*
 * Hosts FavoriteFragment in the fl_layout container of a shared list layout. onCreate sets the
 * layout, then initView sets up the title bar and replaces the container with a new fragment
 * instance.
 */
package com.hr.e_business.activity.mycenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.fragment.FavoriteFragment;
import com.dalnerio.client.R;

/**
 * 
 * @说明 我的收藏
 */
public class FavoriteActivity extends BaseActivity {
	private FragmentTransaction transaction;
	private FavoriteFragment favoriteFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_list);
		initView();
 
	}

	// 初始化视图
	private void initView() {

		initTile();

		transaction = this.getSupportFragmentManager().beginTransaction();
		favoriteFragment = FavoriteFragment.newInstance("");
		// commitAllowingStateLoss commits even when the activity state is already saved, without
		// throwing.
		transaction.replace(R.id.fl_layout, favoriteFragment).commitAllowingStateLoss();

	}

	// 设置标题
	private void initTile() {
		titleIvLeft.setVisibility(View.VISIBLE);
		titleView.setText("收藏");
		titleIvRight.setImageResource(R.drawable.search);
	}
}
