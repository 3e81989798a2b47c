/*
 * Template for fragments: onCreateView stores the host activity as context, asks the subclass to
 * build its view, then calls initData, so initView may use context and initData may use view.
 */
package com.hr.e_business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		view = initView();
		initData();
		return view;
	}

	public abstract View initView();

	public abstract void initData();
}
