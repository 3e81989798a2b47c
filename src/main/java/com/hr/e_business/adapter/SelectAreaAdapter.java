/*
 * A grid adapter that shows each string of the caller's list in a city_grid_itme cell. Every cell
 * gets the same background and the color_titlebar text colour.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnerio.client.R;

import java.util.ArrayList;

/**
 * 区域格子，列表由调用方持有
 */
public class SelectAreaAdapter extends BaseAdapter {

	private Context context;
	ArrayList<String> mList;

	public SelectAreaAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// View.inflate with a null root creates the cell without parent layout params.
			convertView = View.inflate(context, R.layout.city_grid_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_city.setText(mList.get(position));
		// The background and colour are set on every bind rather than once at inflation, so new
		// and recycled cells always end with the same look.
		viewHolder.tv_city.setBackgroundResource(R.drawable.img_fwqy);
		viewHolder.tv_city.setTextColor(context.getResources().getColor(
				R.color.color_titlebar));
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_city;
	}

}
