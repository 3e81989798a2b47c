/*
 * Drives a list of coupon rows. It inflates one row layout per position and reuses recycled rows
 * through a holder kept in each view's tag. The row count follows the string list, but the row
 * text does not come from the list: the title is "123", the number is the position and the price
 * is 2.0 formatted by TextUtil. Only the last row shows the total section.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.ArrayList;

public class ShopCouponAdapter2 extends BaseAdapter{
	Context mContext;
	ArrayList<String> list = new ArrayList<String>();
	private BitmapUtils bitmap;
	public ShopCouponAdapter2(Context mContext,ArrayList<String> list) {
		super();
		this.mContext = mContext;
		this.list=list;
		bitmap = xUtilsImageLoader.getInstence(mContext);
	}
	

	@Override
	public int getCount() {
		
		return list.size();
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
		// A null convertView means no row can be recycled, so the row is inflated once and its
		// holder is attached. Recycled rows reuse that holder and skip every findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_coupon_list_itme_two, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText("123");
		viewHolder.number.setText(position+"");
		viewHolder.price.setText(TextUtil.get2Double(2.0));
		// The total section belongs only to the last row. With 3 strings, position 2 shows it and
		// positions 0 and 1 hide it. The GONE branch is needed because a recycled view may have
		// been the last row before.
		if(list.size()-1==position){
			viewHolder.total.setVisibility(View.VISIBLE);
		}else{
			viewHolder.total.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views, found once per inflated layout. xinhaoprice and totalprice are
	 * looked up but getView never writes to them.
	 */
	private class ViewHolder {
		public TextView title, number,price,xinhaoprice,totalprice;
		public LinearLayout total;
		ViewHolder(View convertView) {
			title=(TextView) convertView.findViewById(R.id.title);
			number=(TextView) convertView.findViewById(R.id.number);
			price=(TextView) convertView.findViewById(R.id.price);
			xinhaoprice=(TextView) convertView.findViewById(R.id.xinhaoprice);
			totalprice=(TextView) convertView.findViewById(R.id.totalprice);
			total=(LinearLayout) convertView.findViewById(R.id.total);
		}
	}

}
