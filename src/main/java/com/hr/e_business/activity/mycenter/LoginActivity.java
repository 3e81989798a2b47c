/*
 * Shows the login screen by putting an InformationFragment built with argument 1 into the fl_login
 * container, and turns the title bar's right-hand text into a "注册" button that opens
 * RegisteredActivity for a result. When a result comes back whose result code equals
 * MainActivity.REQUESTCODE, this screen closes itself.
 */
package com.hr.e_business.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.fragment.InformationFragment;
import com.dalnerio.client.R;

public class LoginActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        titleIvRight.setVisibility(View.GONE);
        titleTvRight.setVisibility(View.VISIBLE);
        titleTvRight.setText("注册");
        titleView.setText("登录");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_login, InformationFragment.newInstance(1));
        // commitAllowingStateLoss lets the fragment swap go through even if the activity's state
        // has already been saved, at the cost that the swap may not be restored with it.
        transaction.commitAllowingStateLoss();


        titleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisteredActivity.class);
                startActivityForResult(intent, MainActivity.REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is compared with REQUESTCODE, so the registration
        // screen must set that constant as its result for login to close.
        if (resultCode == MainActivity.REQUESTCODE) {
            finish();
        }
    }
}
