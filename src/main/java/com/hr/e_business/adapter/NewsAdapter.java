/*
 * A list adapter for news items. Each NewsEntity becomes one item_list row, with its picture
 * loaded through the shared BitmapUtils, its title, and its content rendered from HTML. Rows are
 * recycled with a ViewHolder kept in each view's tag. The list is held by reference, so a caller's
 * changes appear after notifyDataSetChanged.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.bean.NewsEntity;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.List;

/**
 * 活动资讯列表
 */
public class NewsAdapter extends BaseAdapter {
	Context mContext;
	List<NewsEntity> list;
	private BitmapUtils bitmap;

	public NewsAdapter(Context context, List<NewsEntity> list) {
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
					R.layout.item_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity entity = list.get(position);
		// The picture is loaded on every bind, so a recycled row is given the new item's image.
		bitmap.display(holder.iv_avatar, entity.getPicture());
		holder.tv_title.setText(entity.getTitle());
		// Html.fromHtml turns the content's markup into styled text, so tags are rendered rather
		// than shown as raw text.
		holder.tv_content.setText(Html.fromHtml(entity.getContent()));
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_avatar;
		public TextView tv_title, tv_content;

		/**
		 * The holder caches the three child views, so findViewById runs once per inflated row.
		 */
		ViewHolder(View view) {
			iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
