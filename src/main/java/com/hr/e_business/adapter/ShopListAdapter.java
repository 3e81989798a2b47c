/*
 * A list adapter for shops. Each ShopEntity becomes one item_gridview row showing its showPic
 * image, its name, its address and its distance text. Rows are recycled with a ViewHolder kept in
 * each view's tag. The list is held by reference, so a caller's changes appear after
 * notifyDataSetChanged.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.bean.ShopEntity;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.List;

/**
 * 商家列表，列表由调用方持有
 */
public class ShopListAdapter extends BaseAdapter {
	Context mContext;
	List<ShopEntity> list;
	private BitmapUtils bitmap;

	public ShopListAdapter(Context context, List<ShopEntity> list) {
		this.mContext = context;
		this.list = list;
		bitmap = xUtilsImageLoader.getInstence(context);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gridview, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopEntity entity = list.get(position);
		// The image is loaded on every bind, so a recycled row shows this shop's picture and not
		// the one it showed before.
		bitmap.display(holder.iv_image, entity.getShowPic());
		holder.tv_name.setText(entity.getShopName());
		holder.shop_addr.setText(entity.getAddress());
		// The distance is shown exactly as the entity supplies it, with no formatting or units
		// added here.
		holder.shop_distance.setText(entity.getDistance());
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_image;
		public TextView tv_name, shop_addr, shop_distance;

		/**
		 * The holder caches the four child views, so findViewById runs once per inflated row.
		 */
		ViewHolder(View view) {
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			shop_addr = (TextView) view.findViewById(R.id.shop_addr);
			shop_distance = (TextView) view.findViewById(R.id.shop_distance);
		}
	}
}
