/*
 * Binds ProductsEntity items into product cards showing the picture, name, introduction, distance,
 * the original price struck through and the selling price. The selling price and the VIP badge
 * depend on isVipProduct. Rows are reused through a ViewHolder in the view tag, and the quantity
 * and cart controls are hidden once, when a row is inflated.
 */
package com.hr.e_business.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends BaseAdapter{
	
	List<ProductsEntity> list=null;
	private Activity context;
	private BitmapUtils bitmap;
	private View endView;

	 /**
	  * Starts with an empty list, so getCount returns 0 instead of failing on null.
	  */
	 public DiscountAdapter(Activity context) {
	        this.context = context;
	    	bitmap=xUtilsImageLoader.getInstence(context);
	    	 list = new ArrayList<ProductsEntity>();
	    }
	    

	    /**
	     * The caller's list is kept by reference and must not be null.
	     */
	    public DiscountAdapter(Activity context,List<ProductsEntity> list) {
	        this.context = context;
	    	 this.list = list;
	    	bitmap=xUtilsImageLoader.getInstence(context);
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
		
	      public View getView(int position, View convertView, ViewGroup parent) {
	  		ViewHolder viewHolder;
	    		if (convertView == null) {
	    			convertView = View.inflate(context, R.layout.discount_itme, null);
					viewHolder = new ViewHolder();
					viewHolder.image_count= (ImageView) convertView.findViewById(R.id.image_count);
					viewHolder.tv_attr= (TextView) convertView.findViewById(R.id.tv_attr);
					viewHolder.tv_des= (TextView) convertView.findViewById(R.id.des);
					viewHolder.distance= (TextView) convertView.findViewById(R.id.distance);
					viewHolder.price= (TextView) convertView.findViewById(R.id.price);
					viewHolder.old_price= (TextView) convertView.findViewById(R.id.old_price);
					viewHolder.vip = (Button) convertView.findViewById(R.id.vip);
					// 数量和加入购物车只在 RecommendAdapter 里使用
					convertView.findViewById(R.id.include1).setVisibility(View.GONE);
					// The hide happens only at inflation, and nothing in getView shows these views
					// again, so recycled rows stay hidden too.
					convertView.findViewById(R.id.add_Cart).setVisibility(View.GONE);
				
					convertView.setTag(viewHolder);
				}else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
	    		ProductsEntity item = list.get(position);
	    		bitmap.display(viewHolder.image_count, item.getPicture());
				viewHolder.tv_attr.setText(item.getName());
				viewHolder.tv_des.setText(item.getIntroduce());
				// Adding "" makes a String, so setText receives text whatever type getDistance
				// returns.
				viewHolder.distance.setText(item.getDistance()+"");
				viewHolder.old_price.setText("¥"+item.getPrice());
				// setFlags replaces the paint's whole flag set instead of adding to it. It runs on
				// every bind, so recycled rows get the same strike-through.
				viewHolder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
				//判断提供的数据是不是商品的数据
				if(item.getIsVipProduct()!=null){
          			//判断是不是vip专款
					if(item.getIsVipProduct().equals("n")){
						// "n" shows getNowPrice without the badge. Any other non-null value, such
						// as "y", shows getVipPrice with the badge. null is handled below like
						// "n".
						viewHolder.price.setText("¥"+item.getNowPrice());
          			  viewHolder.vip.setVisibility(View.GONE);
          		  }else{
          			viewHolder.price.setText("¥"+item.getVipPrice());
                   viewHolder.vip.setVisibility(View.VISIBLE);
          		  }
					
				}else{
					viewHolder.price.setText("¥"+item.getNowPrice());
					viewHolder.vip.setVisibility(View.GONE);
				}
				
				
				return convertView;
	      }
	/**
	 * Caches the card's views, filled once when a row is inflated.
	 */
	private class ViewHolder {
		  public  ImageView image_count;
		  public TextView tv_attr;
		  public  TextView tv_des;
	 	  public  TextView distance;//距离
		  public  TextView price;
	           public TextView old_price;
	           public Button vip;
		}
}
