/*
 * Lists the user's orders, one row per entry: picture, product name, date, unit price and
 * quantity, total amount, and a status button. The status string picks the button label. Signed
 * orders that are not yet reviewed open the review screen. Any status not recognised counts as
 * unpaid and posts to "toPay.action". mPayHandler receives that response, reads the order ids from
 * it and starts the payment screen for a result. The payment step therefore runs in two stages,
 * request and then handler.
 */
package com.hr.e_business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.activity.OrderPayActivity;
import com.hr.e_business.activity.distribution.AssessActivity;
import com.hr.e_business.bean.OrdersEntity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

	List<OrdersEntity> list;
	private Activity context;
	private BitmapUtils bitmap;
	private View endView;
	/**
	 * Only messages with what 1001 and a non-null payload are acted on; every other message is
	 * dropped.
	 */
	Handler mPayHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg != null && msg.obj != null) {
				switch (msg.what) {


				case 1001:
					JSONObject json;
					try {
						// The payload is taken as a JSON string whose "order" object holds both
						// "orderId" and "orderpayId"; if either key is missing, a JSONException is
						// thrown, and only the stack trace is printed, so no screen opens.
						json = new JSONObject((String) msg.obj);
						Intent intent = new Intent(context,
								OrderPayActivity.class)
								.putExtra(
										"orderid",
										json.getJSONObject("order")
												.getString("orderId"))
								.putExtra(
										"orderpayid",
										json.getJSONObject("order").getString(
												"orderpayId"));
						// Request code 200 lets the hosting activity recognise the result coming
						// back from the payment screen.
						context.startActivityForResult(intent, 200);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				}
			}
		};
	};

	public OrderAdapter(Activity context, List<OrdersEntity> list) {
		this.context = context;
		bitmap = xUtilsImageLoader.getInstence(context);
		this.list = list;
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
		if (convertView == null) {
			// New rows store their looked-up views in a ViewHolder tag, so reused rows skip the
			// findViewById calls.
			convertView = View.inflate(context, R.layout.order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image_icon = (ImageView) convertView
					.findViewById(R.id.image_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.state = (Button) convertView.findViewById(R.id.state);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OrdersEntity entity = list.get(position);
		viewHolder.title.setText(entity.getProductName());
		viewHolder.time.setText(entity.getCreatedate());
		viewHolder.info.setText("价格：   " + entity.getPrice() + "    数量"
				+ entity.getNumber());
		viewHolder.price.setText("¥" + entity.getOrderAmount());
		// 复用的item不能保留上一条订单的点击事件
		viewHolder.state.setOnClickListener(null);
		// The known statuses are "cancel", "pay", "refund" and "sign"; any other value falls
		// through to the unpaid branch.
		if (entity.getStatus().equals("cancel")) {
			viewHolder.state.setText("已取消");
		} else if (entity.getStatus().equals("pay")) {
			viewHolder.state.setText("已支付");
		} else if (entity.getStatus().equals("refund")) {
			viewHolder.state.setText("已退款 ");
		} else if (entity.getStatus().equals("sign")) {
			viewHolder.state.setText("已消费 ");
			// A closedComment of "n" replaces the consumed label with the review prompt and adds
			// the only click action that signed orders get.
			if (entity.getClosedComment().equals("n")) {
				viewHolder.state.setText("待评价");
				viewHolder.state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								AssessActivity.class);
						intent.putExtra("data", entity.getOrderId());
						context.startActivity(intent);
					}
				});
			}
		} else {
			viewHolder.state.setText("待支付");
			viewHolder.state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rePayOrder(entity.getOrderId());
				}
			});
		}

		bitmap.display(viewHolder.image_icon, entity.getPicture());

		return convertView;
	}

	/*
	 * 继续支付
	 */
	private void rePayOrder(String orderid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("orderid", orderid + "");
		ClientHelper clientHelper = new ClientHelper(context, "toPay.action",
				params, mPayHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("获取中...");
		clientHelper.sendPost();
	}

	private class ViewHolder {
		public ImageView image_icon;
		public TextView title;
		public TextView time;
		public TextView info;
		public TextView state;
		public TextView price;
	}

}
