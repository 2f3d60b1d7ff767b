package com.melrivel.teacherexam.activty;

import android.content.Intent;

import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.base.BaseTopBarActivity;
import com.melderen.ieqt.kaoshi.view.PrivacyDialog;

public class StartActivity extends BaseTopBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initView() {
        // If showPrivacy returns false, no dialog was shown and the launcher opens at once.
        // Otherwise the listener decides: agreeing opens the launcher, refusing only closes this
        // screen.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(PrivacyDialog dialog) {
                dialog.dismiss();
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }

}
