package com.hr.e_business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.List;

/**
 * Lists products with a picture, name, introduction, current price and the regular price drawn
 * struck through. Both prices arrive as strings, are parsed to double and then formatted through
 * TextUtil.get2Double. Each row's views are found once, when its ViewHolder is built, and reused
 * when the list recycles the row.
 */
public class ShopCouponAdapter extends BaseAdapter {
	Context mContext;
	List<ProductsEntity> list = null;
	private BitmapUtils bitmap;

	public ShopCouponAdapter(Context context, List<ProductsEntity> list) {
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
		ViewHolder holder = null;

		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_coupon_list_itme, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductsEntity entity=list.get(position);
		bitmap.display(holder.img, entity.getPicture());
		holder.title.setText(entity.getName());
		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on null, so each price string must hold a number.
		holder.tvWorkMoney.setText(TextUtil.get2Double(Double.parseDouble(entity.getNowPrice())));
		holder.tv_project_oldmoney.setText(TextUtil.get2Double(Double.parseDouble(entity.getPrice())));
		// setFlags replaces the paint's whole flag set with strike-through alone, and this runs
		// again on every bind.
		holder.tv_project_oldmoney.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.info.setText(entity.getIntroduce());
		return convertView;
	}

	private class ViewHolder {
		public TextView title, info, tvWorkMoney, tv_project_oldmoney;
		public ImageView img;

		/**
		 * Runs once per inflated row and caches its view references for later binds.
		 */
		ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.iv_project_pic);
			title = (TextView) view.findViewById(R.id.title);
			info = (TextView) view.findViewById(R.id.info);
			tvWorkMoney = (TextView) view.findViewById(R.id.tv_project_money);
			tv_project_oldmoney = (TextView) view
					.findViewById(R.id.tv_project_oldmoney);
		}
	}
}
