/*
 * Hosts one content fragment in fl_layout, chosen by the "type" extra. Type 4 shows discounts, 0 a
 * shop list for the "ids" catalog, and 3 the find page. Types 1 and 2 add nothing. The title comes
 * from the "titlename" extra, and the right title icon becomes a search button that calls toSeach.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.fragment.DiscountFragment;
import com.hr.e_business.fragment.FindFragment;
import com.hr.e_business.fragment.ShopListFragment;
import com.hr.e_business.fragment.SubjectListFragment;
import com.dalnerio.client.R;

public class SubjectListActivity extends BaseActivity {
    private int type;//0店铺列表，3发现，4折扣
    SubjectListFragment subjectListFragment;
    FragmentTransaction transaction;
    private DiscountFragment discountFragment;
    private FindFragment findFragment;
    ShopListFragment shopListFragment;
    private int catalogID=0;//一级分类
    private String titlename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        titlename = getIntent().getStringExtra("titlename");
        // A missing "type" extra defaults to 0, which selects the shop list.
        type = getIntent().getIntExtra("type", 0);
        // The category id is read under the key "ids" and defaults to 0.
        catalogID = getIntent().getIntExtra("ids", 0);
        // initView reads type and titlename, so the extras must be read before it runs.
        initView();
    }


    private void initView() {
        initTile();
        // A single transaction is begun and committed in at most one branch. Types 1, 2 and any
        // unlisted value leave it uncommitted and the container empty.
        transaction = getSupportFragmentManager().beginTransaction();
        if (type == 4) {
            if (discountFragment == null) {
                discountFragment = new DiscountFragment();
            }
            // On a fresh instance the fields start null, so this branch always creates a new
            // fragment that is not yet added.
            if (!discountFragment.isAdded()) {
                // 提交修改
                transaction.replace(R.id.fl_layout, discountFragment).commitAllowingStateLoss();
            }
        } else if (type == 0) {
            if (shopListFragment == null) {
                // The shop list receives an empty string and the catalog id read from "ids".
                shopListFragment = ShopListFragment.newInstance("", catalogID);
            }
            if (!shopListFragment.isAdded()) {
                // 提交修改
                transaction.replace(R.id.fl_layout, shopListFragment).commitAllowingStateLoss();
            }
        } else if (type == 1 || type == 2) {

        } else if (type == 3) {
            if (findFragment == null) {
                findFragment = FindFragment.newInstance();
            }
            // Unlike the other branches, type 3 replaces without checking isAdded.
            transaction.replace(R.id.fl_layout, findFragment).commitAllowingStateLoss();
        }
    }

    private void initTile() {
        titleIvLeft.setVisibility(View.VISIBLE);
        // If "titlename" was not passed, the title is set to null and shows empty.
        titleView.setText(titlename);
        titleIvRight.setImageResource(R.drawable.search);
        titleIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSeach();
            }
        });
    }

    private void toSeach() {
    }

    public int getType() {
        return type;
    }

    /**
     * This only changes the field; the fragment already chosen in onCreate stays as it is.
     */
    public void setType(int type) {
        this.type = type;
    }
}
