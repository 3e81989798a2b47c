/*
 * Shows one banner image per page and opens the banner's link in a web-page activity when tapped.
 * The banner component calls createView to build the ImageView and then UpdateUI to fill it. This
 * holder keeps that view in a field, so the two calls must act on the same holder instance.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.hr.e_business.activity.LoadHtml5Activity;
import com.hr.e_business.bean.Banner2;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import org.apache.commons.lang3.StringUtils;

public class NetworkImageHolderView2 implements CBPageAdapter.Holder<Banner2> {
	private ImageView imageView;
	private BitmapUtils bitmap;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(final Context context, final int position,final Banner2 data) {
		// The error drawable stays in place until the asynchronous load of data.picture finishes,
		// or stays for good if the load fails.
		imageView.setImageResource(R.drawable.img_loading_error);
		bitmap = xUtilsImageLoader.getInstence(context);
		bitmap.display(imageView, data.picture);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap does nothing when the link is null or blank; otherwise the link and title
				// go to the activity as the "url" and "titlename" extras.
				if (data != null&&data.link!=null) {
					if(StringUtils.isNotBlank(data.link)){
					Intent intent = new Intent(context, LoadHtml5Activity.class).putExtra("url", data.link)
							.putExtra("titlename", data.title);
					context.startActivity(intent);
				}
			}
			}
		});
	}
}
