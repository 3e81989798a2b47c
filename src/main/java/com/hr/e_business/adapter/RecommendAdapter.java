/*
 * Lists products with a quantity stepper, an add-to-cart button and a picture that opens the
 * product details. Each row's chosen quantity lives in the number field of its Productlist in
 * mList. The stepper writes that field and redraws the list. Adding to the cart merges the item
 * into the app-wide EApplication.buyCartList, capped by inventory. It then animates toward the
 * title-bar cart icon and refreshes the cart-count label. Both views are looked up in the hosting
 * activity. isInShopCar leaves the matching cart index in havePosition, and the add-to-cart
 * handler reads it straight after.
 */
package com.hr.e_business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.EApplication;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.utils.AbAnimationUtils;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	private Activity context;
	private List<Productlist> mList;
	private BitmapUtils bitmap;
	private Productlist productlist;
	private ViewHolder viewHolder;
	/**
	 * Written by isInShopCar on a match and valid only for the click that just called it.
	 */
	private int havePosition;
	public View endView;
	protected SweetAlertDialog dialog;
	private TextView title_gwc_number;

	public List<Productlist> getmList() {
		return mList;
	}

	public void setmList(List<Productlist> mList) {
		this.mList = mList;
	}

	public RecommendAdapter(Activity context, List<Productlist> list) {
		this.context = context;
		mList = list;
		if (context != null) {
			// These views belong to the hosting activity's title bar; with a null context they
			// stay null.
			endView = context.findViewById(R.id.title_iv_right);
			title_gwc_number = (TextView) context
					.findViewById(R.id.title_gwc_number);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Productlist getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.discount_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.image_count = (ImageView) convertView
					.findViewById(R.id.image_count);
			viewHolder.add_Cart = (Button) convertView
					.findViewById(R.id.add_Cart);
			viewHolder.iv_jiahao = (ImageView) convertView
					.findViewById(R.id.iv_jiahao);
			viewHolder.iv_jianhao = (ImageView) convertView
					.findViewById(R.id.iv_jianhao);
			viewHolder.iv_special = (ImageView) convertView
					.findViewById(R.id.iv_special);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			viewHolder.tv_attr = (TextView) convertView
					.findViewById(R.id.tv_attr);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tv_special = (TextView) convertView
					.findViewById(R.id.tv_special);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		productlist = getItem(position);
		// Listeners are rebuilt on every bind so that a reused row acts on its current position,
		// not the one it showed before.
		viewHolder.add_Cart.setTag(position);
		viewHolder.image_count.setTag(position);
		viewHolder.tv_des.setText(productlist.productname);
		// The literal text "null" in productinfo is swapped for a placeholder, so a missing
		// summary never shows that word.
		viewHolder.tv_attr.setText((productlist.productinfo).equals("null") ? "暂无简介"
				: productlist.productinfo);
		viewHolder.image_count.setOnClickListener(new OnButtonClickListener(position));
		viewHolder.add_Cart.setOnClickListener(new OnButtonClickListener(position));
		viewHolder.tv_number.setText(productlist.number + "");
		viewHolder.iv_jiahao.setOnClickListener(new View.OnClickListener() {
			private double money;

			public void onClick(View v) {
				int number = mList.get(position).number;
				// Quantity cannot pass inventory: with inventory 3, a count of 3 opens the dialog
				// showing the remaining stock, while a count of 2 becomes 3.
				if (number >= mList.get(position).inventory) {
					dialog = new SweetAlertDialog(context)
							.setTitleText(
									"这件商品只剩下"
											+ mList.get(position).inventory
											+ "个了！")
							.setConfirmText(
									context.getResources().getString(
											R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										public void onClick(
												SweetAlertDialog sDialog) {
											dialog.dismiss();
										}
									});
					dialog.setCancelable(false);
					dialog.show();
				} else {
					number += 1;
					updateNumberAndPrice(number, position);
				}
			}
		});
		viewHolder.iv_jianhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = mList.get(position).number;
				// Quantity stays at 1 or more; a tap at 1 only shows a toast.
				if (number <= 1) {
					CommonToast.showLongToastMessage(context, "不能小于1件");
				} else {
					number -= 1;
					updateNumberAndPrice(number, position);
				}
			}
		});
		bitmap = xUtilsImageLoader.getInstence(context);
		bitmap.display(viewHolder.image_count, productlist.showpic);// 设置图片

		// 判断是否特价
		if (productlist.isspecial == 1) {
			viewHolder.iv_special.setVisibility(View.VISIBLE);
			viewHolder.tv_special.setVisibility(View.VISIBLE);
			viewHolder.tv_special.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tv_special.setText(TextUtil.get2Double(productlist.price)
					+ "元");
			viewHolder.tv_money.setText(TextUtil
					.get2Double(productlist.specialprice) + "元");
		} else {
			viewHolder.tv_money.setText(TextUtil.get2Double(productlist.price)
					+ "元");
			viewHolder.iv_special.setVisibility(View.GONE);
			viewHolder.tv_special.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Stores only the new count in the list item; redrawing makes getView show it in tv_number.
	 */
	public void updateNumberAndPrice(int number, int position) {
		mList.get(position).number = number;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public ImageView image_count;
		public Button add_Cart;
		public ImageView iv_jiahao;
		public ImageView iv_jianhao;
		public ImageView iv_special;
		public TextView tv_number;
		public TextView tv_des;
		public TextView tv_attr;
		public TextView tv_money;
		public TextView tv_special;

	}

	/**
	 * Appends in place without calling notifyDataSetChanged, so the caller must refresh the list;
	 * nothing is added when mList is null.
	 */
	public void setMoreList(List<Productlist> list) {
		if (mList != null)
			mList.addAll(list);
	}

	private class OnButtonClickListener implements View.OnClickListener {
		private int position;

		OnButtonClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.image_count:
				intent.setClass(context, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("productid", mList.get(position).productid);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			case R.id.add_Cart:
				if (Myshared.isLogin()) {
					Productlist productlist = mList.get(position);
					// The cart receives a separate object built from the row's item, not the list
					// element itself.
					Productlist shopCarProduct = new Productlist(productlist);

					if (productlist.number <= productlist.inventory) {
						boolean isInShopCar = isInShopCar(
								productlist.productid, productlist.number);
						if (!isInShopCar) {
							EApplication.buyCartList.add(shopCarProduct);
						} else {
							// The combined count is checked against inventory: with 2 already in
							// the cart, 2 more, and inventory 3, the total of 4 is refused and the
							// method returns before the animation and the label update.
							if (EApplication.buyCartList.get(havePosition).number
									+ productlist.number > productlist.inventory) {
								CommonToast.showShortToastMessage(context,
										"没有这么多库存！");
								return;
							} else {
								EApplication.buyCartList.get(havePosition).number += productlist.number;

							}
						}
						AbAnimationUtils.addCartAnim(context, v, endView);
						title_gwc_number.setText(AbAppUtil.getShopCardNumber()
								+ "");
					} else {
						CommonToast.showShortToastMessage(context, "没有这么多库存！");
					}
				} else {
					CommonToast.showShortToastMessage(context, "请先登陆，再选购商品");
				}
				break;

			}
		}
	}

	/**
	 * Scans the cart in order and stops at the first matching product id; the number argument
	 * plays no part in the match.
	 */
	public boolean isInShopCar(int productid, int number) {
		for (int i = 0; i < EApplication.buyCartList.size(); i++) {
			int id = EApplication.buyCartList.get(i).productid;
			if (id == productid) {
				this.havePosition = i;
				return true;
			}
		}
		return false;
	}

	private String getTotaltPrice(int positon) {
		return mList.size() > positon ? TextUtil.get2Double((mList
				.get(positon).number * mList.get(positon).price)) : "0.00";
	}

}
