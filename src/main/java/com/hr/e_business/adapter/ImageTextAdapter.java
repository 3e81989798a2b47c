/*
 * A grid adapter that pairs titles[i] with the drawable imgs[i] in an image_text_itme cell. It
 * recycles cells through a ViewHolder kept in each view's tag.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerio.client.R;

/**
 * 图标加文字的分类格子
 */
public class ImageTextAdapter extends BaseAdapter {
	Context mContext;
	String[] titles;
	int[] imgs;

	public ImageTextAdapter(Context context, String[] titles, int[] imgs) {
		this.mContext = context;
		this.titles = titles;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so imgs must hold at least as many entries as titles.
		return titles.length;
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
					R.layout.image_text_itme, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both the image and the text are set on every bind, because a recycled cell still shows
		// its old position's content.
		holder.img.setImageResource(imgs[position]);
		holder.text.setText(titles[position]);
		return convertView;
	}

	private class ViewHolder {
		public ImageView img;
		public TextView text;

		/**
		 * The two child views are looked up once, when the cell is inflated.
		 */
		ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.imgView);
			text = (TextView) view.findViewById(R.id.textView);
		}
	}
}
