package com.melrivel.teacherexam.activty;

import android.content.Intent;

import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.base.BaseTopBarActivity;
import com.melrivel.teacherexam.view.PrivacyDialogHelper;

public class StartActivity extends BaseTopBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initView() {
        // If showPrivacyDialog returns false, no dialog was shown and the launcher opens at once.
        // Otherwise the listener decides: agreeing opens the launcher, refusing only closes this
        // screen.
        if (!PrivacyDialogHelper.showPrivacyDialog(this, new PrivacyDialogHelper.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onRefuse() {
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }

}
