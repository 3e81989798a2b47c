/*
 * Backs the shopping cart list. Each row shows a Productlist's quantity, line total, name,
 * description and image. Plus and minus buttons keep the quantity between 1 and the item's
 * inventory. A delete button asks for confirmation, and tapping the image opens DetailsActivity.
 * Each quantity change or removal edits shopCarList in place and calls notifyDataSetChanged. It
 * then sends a ShoppingCartActivity.RESULTPRICE broadcast so the screen can resync the cart. Every
 * click listener captures the position from the time the row was bound.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.commodity.ShoppingCartActivity;
import com.hr.e_business.bean.Data;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.ArrayList;

/**
 * 购物车列表 更新数量
 */
public class ShoppingCartAdapter extends BaseAdapter {
 
	/**
	 * The same list object the caller passed in, so removals and quantity edits here are visible
	 * to the caller's reference.
	 */
	ArrayList<Productlist> shopCarList;
	private Context context;
	/**
	 * One holder field shared by all rows. getView overwrites it on each call, so it only means
	 * something during a single bind.
	 */
	private ViewHolder viewHolder;
	private Productlist productlist;
	/**
	 * Holds the most recently created dialog. Its button listeners dismiss through this field, not
	 * through the sDialog argument.
	 */
	protected SweetAlertDialog dialog;
	TextView tv_summoney;
	private Data data;
	private int number;
	private BitmapUtils bitmap;
	public ShoppingCartAdapter(Context context,
           ArrayList<Productlist> buyCartList,TextView tv_summoney) {
		super();
		this.context = context;
      this.shopCarList=buyCartList;
     
	}
	/**
	 * 更新购物车数量
	 */
	public void updateNumberAndPrice(int number, int position) {
		// Writes the new quantity straight into the shared item, so position must be a valid
		// index. The redraw then picks up the new number and the new line total.
		shopCarList.get(position).number = number;
		notifyDataSetChanged();
		//同步购物车
		Intent intent = new Intent(ShoppingCartActivity.RESULTPRICE);
		context.sendBroadcast(intent);
	}

	/*
	 * 获取总价
	 */
	private String getTotaltPrice(int position) {
		String totalPrice = "0.00元";

		if (shopCarList.size() >=position) {
			// Uses specialprice when isspecial is 1 and price otherwise. For example, with number
			// 3 and specialprice 9.9, TextUtil.get2Double receives 29.7.
			if (shopCarList.get(position).getIsspecial() == 1) {

				totalPrice = TextUtil.get2Double(shopCarList.get(position).number
						* shopCarList.get(position).specialprice);
			} else {
				totalPrice = TextUtil.get2Double(shopCarList.get(position).number
						* shopCarList.get(position).price);
			}

		}

		return totalPrice;
	}

	/*
	 * 重写BaseAdapter的四个方法
	 */
	@Override
	public int getCount() {
		return shopCarList.size();
	}

	@Override
	public Productlist getItem(int position) {
		return shopCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it changes when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_cart_itme,
					null);
			viewHolder = new ViewHolder();
			viewHolder.image_count = (ImageView) convertView
					.findViewById(R.id.image_count);
			viewHolder.add_Cart = (Button) convertView.findViewById(R.id.add_Cart);
			viewHolder.iv_jiahao = (ImageView) convertView
					.findViewById(R.id.iv_jiahao);
			viewHolder.iv_jianhao = (ImageView) convertView
					.findViewById(R.id.iv_jianhao);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			viewHolder.tv_attr = (TextView) convertView.findViewById(R.id.tv_attr);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.iv_special = (ImageView) convertView
					.findViewById(R.id.iv_special);
			viewHolder.tv_special = (TextView) convertView
					.findViewById(R.id.tv_special);
			viewHolder.iv_delet = (ImageView) convertView
					.findViewById(R.id.iv_delet);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Kept in a field, but only the binding code below reads it; the listeners look the item
		// up again by position.
		productlist = getItem(position);
		viewHolder.tv_number.setText(productlist.number + "");// 商品数量
		viewHolder.tv_money.setText(getTotaltPrice(position)+ "元");// 商品价格
		viewHolder.tv_des.setText(productlist.productname);// 商品名称
		// The literal text "null" counts as no description and shows "暂无简介" instead.
		viewHolder.tv_attr.setText(productlist.productinfo.equals("null")?"暂无简介":productlist.productinfo);// 商品简介

		// 加号
		viewHolder.iv_jiahao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int number = shopCarList.get(position).number;
				// Plus stops at inventory. With inventory 5 and number 5, a dialog is shown
				// instead of raising the count to 6.
				if (number >= shopCarList.get(position).inventory) {
					// 弹出对话框
					dialog = new SweetAlertDialog(context)
							.setTitleText("这件商品只剩下"+shopCarList.get(position).inventory+"个了！")
							.setConfirmText(context.getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											dialog.dismiss();
										}
									});
					dialog.setCancelable(false);
					dialog.show();

				} else {
					number++;
					updateNumberAndPrice(number, position);
				}
			}
		});

		// 减号
		viewHolder.iv_jianhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int number = shopCarList.get(position).number;
				// Minus never goes below 1. At 1 it only shows a toast, so removing an item has to
				// go through the delete button.
				if (number <= 1) {
					CommonToast.showLongToastMessage(context, "不能小于1件");
				} else {
					number--;
					updateNumberAndPrice(number, position);
				}
			}
		});
		// "删除"按钮
		viewHolder.iv_delet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new SweetAlertDialog(context)
						.setTitleText("您确定要删除吗?")
						.setConfirmText("确定")
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {

									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										
										// Removes by the position captured at bind time, redraws
										// the list, then broadcasts so the totals elsewhere
										// update.
										dialog.dismiss();
										shopCarList.remove(position);
										notifyDataSetChanged();
										Intent intent = new Intent(ShoppingCartActivity.RESULTPRICE);
										context.sendBroadcast(intent);
									}

								}).setCancelText("取消")
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										dialog.dismiss();
									}
								});
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		bitmap = xUtilsImageLoader.getInstence(context);
		bitmap.display(viewHolder.image_count, productlist.showpic);
		// For items with isspecial 1, the regular price is shown with a strike-through next to the
		// special marker. Other rows hide both views, because a recycled row may still show them.
		if (productlist.isspecial == 1) {// 1特价 非特价

			viewHolder.iv_special.setVisibility(View.VISIBLE);
			viewHolder.tv_special.setVisibility(View.VISIBLE);
			viewHolder.tv_special.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tv_special.setText(TextUtil.get2Double(productlist.price)+"元");
		} else {
			viewHolder.iv_special.setVisibility(View.GONE);
			viewHolder.tv_special.setVisibility(View.GONE);

		}
		// Opens the product details and passes the productid along with the row's position.
		viewHolder.image_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					Intent intent=new Intent();
					intent.setClass(context, DetailsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("productid", shopCarList.get(position).productid);
					bundle.putInt("position", position);
					
					intent.putExtras(bundle);
					context.startActivity(intent);
					
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public Button add_Cart;
		public ImageView image_count, iv_jiahao, iv_jianhao, iv_delet,
				iv_special;
		public TextView tv_number, tv_des, tv_attr, tv_money, tv_special;
	}

}
