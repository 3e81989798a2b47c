/*
 * Binds a list of CommentsEntity into comment rows, reusing each row through a ViewHolder stored
 * in the row's tag. getView fills in the nickname, star rating, text and optional reply, hides the
 * price field, and shows the fnamme label only on the first row. getItem and getItemId return
 * fixed values, so callers must read entries from the list they passed in.
 */
package com.hr.e_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hr.e_business.bean.CommentsEntity;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.CircleImageView;
import com.hr.e_business.widget.NoScrollGridView;
import com.hr.e_business.widget.RatingBar;
import com.lidroid.xutils.BitmapUtils;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommentAdapter extends BaseAdapter{
	 Context mContext;
	 private List<CommentsEntity> list = new ArrayList<CommentsEntity>();
	 private BitmapUtils bitmap;

	 public CommentAdapter(Context context,List<CommentsEntity> list ) {
	        this.mContext = context;
	  		// The caller's list is kept by reference and must not be null, since getCount calls
	  		// size() on it.
	  		this.list = list;
	  		bitmap = xUtilsImageLoader.getInstence(mContext);
	    }
	 

	    public int getCount() {
	        return  list.size();
	    }
	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	  		  ViewHolder viewHolder;
	    	// A null convertView means a new row; otherwise the holder cached in the recycled
	    	// row's tag is reused.
	    	if (convertView == null) {
	    		// Inflating with a null parent means the root layout params from the item XML are
	    		// not applied.
	    		convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_itme, null);
	    		viewHolder = new ViewHolder(convertView);
	    		convertView.setTag(viewHolder);
	    	}else {
	    		viewHolder = (ViewHolder) convertView.getTag();
	    	}
	    	
	    	CommentsEntity item= list.get(position);
	    	bitmap.display(viewHolder.user_icon, "");
	    	viewHolder.user_name.setText(item.getNickName());
	    	viewHolder.price.setVisibility(View.GONE);
	    	// getStar must hold a decimal integer string; Integer.parseInt throws
	    	// NumberFormatException for null or text like "4.5".
	    	viewHolder.ratingbar.setStar(Integer.parseInt(item.getStar()));
	    	viewHolder.ratingbar.setmClickable(false);
	    	viewHolder.commet_text.setText(item.getContent());
	    	// isNotBlank treats null, "" and whitespace-only replies as no reply. The view is
	    	// hidden explicitly so a recycled row doesn't keep the previous reply.
	    	if(StringUtils.isNotBlank(item.getReply())){
	    		viewHolder.commet_back.setText(item.getReply());
	    		viewHolder.commet_back.setVisibility(View.VISIBLE);
	    	}else{
	    		viewHolder.commet_back.setVisibility(View.GONE);
	    	}
	    	// Both branches set visibility because rows are reused: a row shown at position 0 may
	    	// later be bound to position 5 and must hide the label.
	    	if(position==0){
	    		viewHolder.fnamme.setVisibility(View.VISIBLE);
	    	}else{
	    		viewHolder.fnamme.setVisibility(View.GONE);
	    	}
	            return convertView;
	    }
	    /**
	     * Looks up the row's child views once per inflated row so later binds skip findViewById.
	     */
	    private class ViewHolder {
	          public CircleImageView user_icon;
	          public  TextView user_name;
	          RatingBar ratingbar;
	          public TextView price;
	          TextView commet_text;
	          NoScrollGridView comment_gridview;
	          TextView commet_back;
	          TextView fnamme;
	          ViewHolder(View view) {
	        	  fnamme = (TextView) view.findViewById(R.id.fnamme);
	        	  user_icon = (CircleImageView) view.findViewById(R.id.user_icon);
	        	  user_name = (TextView) view.findViewById(R.id.user_name);
	        	  ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
	        	  price = (TextView) view.findViewById(R.id.price);
	        	  commet_text = (TextView) view.findViewById(R.id.commet_text);
	        	  comment_gridview = (NoScrollGridView) view.findViewById(R.id.comment_gridview);
	        	  commet_back = (TextView) view.findViewById(R.id.commet_back);
	          }
	      }

}
