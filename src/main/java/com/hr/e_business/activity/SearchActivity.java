/*
 * A search screen whose results are a fragment swapped into fl_layout. It uses FindFragment when
 * the "type" extra is 3, and ShopListFragment for any other value, including the default 0. A
 * non-empty "name" extra is placed in the box and searched at once. The textView2 button searches
 * whatever text the box currently holds.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.fragment.FindFragment;
import com.hr.e_business.fragment.ShopListFragment;
import com.dalnerio.client.R;

/**
 * 搜索: type 3 searches products, type 0 shops, for the "name" extra and each later search.
 */
public class SearchActivity extends BaseActivity {
	private EditText editText;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);
		titleView.setText("搜索");
		type = getIntent().getIntExtra("type", 0);
		editText = (EditText) findViewById(R.id.editText2);
		String name = getIntent().getStringExtra("name");
		// A null or empty name just shows an empty box; no fragment is added until the button is
		// pressed.
		if (name != null && name.length() > 0) {
			editText.setText(name);
			search(name);
		}
		findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(editText.getText().toString());
			}
		});
	}

	private void search(String name) {
		Fragment fragment;
		if (type == 3) {
			fragment = FindFragment.newInstance(name);
		} else {
			fragment = ShopListFragment.newInstance(name);
		}
		// replace discards the previous results fragment. commitAllowingStateLoss lets the commit
		// go ahead even after the state has been saved, in which case this change is not kept on
		// restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, fragment)
				.commitAllowingStateLoss();
	}
}
