/*
 * Always reports zero rows, so a list using this adapter shows no records. getView only inflates
 * score_list_item and binds no data.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnerio.client.R;

/**
 * 积分/钱包记录：只有Context，没有数据，列表为空
 */
public class ScoreAdapter extends BaseAdapter {
	Context mContext;

	public ScoreAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is returned as it is, because there is no data to bind into it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.score_list_item, null);
		}
		return convertView;
	}
}
