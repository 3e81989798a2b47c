/*
 * Shows a grid of images whose addresses come from list, loading each through the shared
 * BitmapUtils from xUtilsImageLoader. Rows are reused with a Holder kept in the view tag. getItem
 * returns the address string and getItemId the position.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hr.e_business.utils.xUtilsImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.ArrayList;

public class CommentImageAdapter extends BaseAdapter{
	Context mContext;
    private int width;
	private int height;
	private final BitmapUtils bitmap;
	ArrayList<String> list=new ArrayList<String>();
	ArrayList<String> notelist=new ArrayList<String>();
	private DisplayMetrics metrics=new DisplayMetrics();

	public CommentImageAdapter(Context context,ArrayList<String> list,ArrayList<String> notelist) {
        // The list is kept by reference, so getCount follows whatever the caller's list holds.
        this.list = list;
        this.mContext = context;
        this.notelist = notelist;
        bitmap=xUtilsImageLoader.getInstence(mContext);
        getWidthPixels();
    }
    public int getCount() {
        return  list.size();
    }
    public Object getItem(int position) {
        return  list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View row, ViewGroup parent) {
        Holder holder;
        if(row == null) {
         // Only new rows are inflated; recycled rows get their Holder back from the tag.
         row =LayoutInflater.from(mContext).inflate(R.layout.image_text_comment, null);
          holder = new Holder(row);
          row.setTag(holder);
          }else{
        	  holder = (Holder) row.getTag();
          }
        // display runs on every bind, so a recycled ImageView is given the image for its new
        // position.
        bitmap.display(holder.image,list.get(position));
         holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        return row;
    }
    /**
     * Keeps the row's single ImageView so it is looked up once per inflated row.
     */
    public class Holder{
    	ImageView image;
        Holder(View v) {
        image=(ImageView)v.findViewById(R.id.image);
        }
    }

	private void getWidthPixels() {
	}
	
}
