/*
 * Shows a grid of city names taken from the areaList of the first AreaListModel. It highlights
 * either the cell the user last tapped or, before any tap, the city whose id is saved under
 * "areaid_city". setSeclection records the tap, and the caller must refresh the grid to repaint.
 * The list passed in must hold at least one element, or getCount fails.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hr.e_business.httpmodel.AreaListModel;
import com.hr.e_business.utils.Myshared;
import com.dalnerio.client.R;

import java.util.ArrayList;

public class SelectCityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * -1 means no cell has been tapped yet, which lets the saved id decide the highlight.
	 */
	private int clickedPosition = -1;
	ArrayList<AreaListModel> mList = new ArrayList<AreaListModel>();
	private int selectid;

	public SelectCityAdapter(Context context, ArrayList<AreaListModel> list) {
		this.context = context;
		this.mList = list;
		// With nothing saved this reads -1, so only a tapped cell can be highlighted.
		this.selectid = Myshared.getInt("areaid_city", -1);
		if (selectid >= 0) {
			clickedPosition = -1;
		}
	}

	/**
	 * Only stores the index; cells are repainted on the next getView, so the caller must notify
	 * the adapter.
	 */
	public void setSeclection(int position) {
		clickedPosition = position;
	}

	@Override
	public int getCount() {
		return mList.get(0).areaList.size();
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
			convertView = View.inflate(context, R.layout.city_grid_itme, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The views are looked up again on every bind, so the holder only saves creating a new tag
		// object.
		viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		viewHolder.rl_city = (RelativeLayout) convertView
				.findViewById(R.id.rl_city);
		viewHolder.tv_city.setText(mList.get(0).areaList.get(position).areaname);

		// A cell is highlighted if it is the tapped position or, before any tap, its id equals the
		// saved city id.
		if (clickedPosition == position
				|| clickedPosition < 0 && selectid == mList.get(0).areaList.get(position).id) {
			viewHolder.tv_city.setBackgroundResource(R.drawable.img_fwqy_hover);
			viewHolder.tv_city.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			viewHolder.tv_city.setBackgroundResource(R.drawable.img_fwqy);
			viewHolder.tv_city.setTextColor(context.getResources().getColor(
					R.color.color_titlebar));
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_city;
		public RelativeLayout rl_city;
	}

}
