/*
 * A list adapter for discount cards. Each DiscountsEntity becomes one card_list_item showing its
 * picture, its name, its amount prefixed with "¥", its minimum spend, its end date, its status
 * text and its usage rule. Rows are recycled, with a ViewHolder kept in each view's tag. The list
 * is held by reference, so a caller's changes appear after notifyDataSetChanged. getItem returns
 * null and getItemId returns 0, so callers must index their own list.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.bean.DiscountsEntity;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.List;

/**
 * 我的卡券
 */
public class CardAdapter extends BaseAdapter {
	Context mContext;
	List<DiscountsEntity> list;
	private BitmapUtils bitmap;

	public CardAdapter(Context context, List<DiscountsEntity> list) {
		this.mContext = context;
		this.list = list;
		// The shared BitmapUtils from xUtilsImageLoader loads each card picture asynchronously
		// into its row.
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
		// A view is inflated only when there is none to recycle. Inflating with a null parent
		// means the root layout params of card_list_item are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.card_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiscountsEntity entity = list.get(position);
		// Every field is set on each bind, so a recycled row never shows the previous card's data.
		bitmap.display(holder.image_icon, entity.getPicture());
		holder.title.setText(entity.getDiscountName());
		holder.price.setText("¥" + entity.getDiscount());
		// For a minimum price of 100, this reads "满100元可用".
		holder.info.setText("满" + entity.getMinprice() + "元可用");
		holder.time.setText("有效期至 " + entity.getEndDate());
		holder.state.setText(entity.getStatusDes());
		holder.rule.setText(entity.getUseRule());
		return convertView;
	}

	/**
	 * The holder caches the seven child views, so findViewById runs once per inflated row rather
	 * than on every bind.
	 */
	private class ViewHolder {
		public ImageView image_icon;
		public TextView title, price, info, time, state, rule;

		ViewHolder(View view) {
			image_icon = (ImageView) view.findViewById(R.id.image_icon);
			title = (TextView) view.findViewById(R.id.title);
			price = (TextView) view.findViewById(R.id.price);
			info = (TextView) view.findViewById(R.id.info);
			time = (TextView) view.findViewById(R.id.time);
			state = (TextView) view.findViewById(R.id.state);
			rule = (TextView) view.findViewById(R.id.rule);
		}
	}
}
