/*
 * Builds the pages of a swipeable tab strip inside a host fragment, using that fragment's child
 * fragment manager. The title list sets the page count and each title. Pages are laid out as one
 * leading page, then one page per topic, then one page per category. getItem turns a page index
 * into a topic id or category id and hands it to a new RecommendFragment, along with the index and
 * the topic count.
 */
package com.hr.e_business.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.hr.e_business.bean.CategoryList;
import com.hr.e_business.bean.ETopicTop2List;
import com.hr.e_business.fragment.RecommendFragment;

import java.util.ArrayList;

public class MainAdapter extends FragmentPagerAdapter {
	protected static final String TAG = "MainAdapter";
	ArrayList<String> mTitleName;
	ArrayList<ETopicTop2List> ETopicTop2List;
	private RecommendFragment mRecommendfragment;
	private int catgoryid;
	private int topicid;
	private ArrayList<ETopicTop2List> mETopicTop2List;
	private ArrayList<CategoryList> mCategoryList;

	public MainAdapter(Fragment fragment, ArrayList<String> mTitleName,
			ArrayList<ETopicTop2List> mETopicTop2List,
			ArrayList<CategoryList> mCategoryList) {
		super(fragment.getChildFragmentManager());
		this.mTitleName = mTitleName;
		this.mCategoryList = mCategoryList;
		this.mETopicTop2List = mETopicTop2List;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitleName.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		// Category pages follow the topics; with 2 topics and 3 categories, positions 3 to 5 map
		// to category indexes 0 to 2 through position - 1 - 2.
		if (position > mETopicTop2List.size()&&position<mCategoryList.size()+mETopicTop2List.size()+1) {// 当前item位于实物分类时，传递该分类id
			catgoryid = mCategoryList.get(position - 1-mETopicTop2List.size())
					.catid;
		} 
		// Positions 1 to the topic count map to topic index position - 1, because position 0 is
		// the leading page.
		if(position>0&&position < mETopicTop2List.size() + 1) {
			topicid=mETopicTop2List.get(position-1).id;//传递专题id
		} 
		 mRecommendfragment = RecommendFragment.newInstance(
				position, catgoryid, topicid,mETopicTop2List.size());
		 mRecommendfragment.setPosition(position);
		return mRecommendfragment;
	}

	@Override
	public int getCount() {
		return mTitleName.size();
	}
}
