/*
 * Shows an about page whose content comes from the about_ui layout; initView only titles the top
 * bar and adds a back button that closes the activity.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.base.BaseTopBarActivity;

public class AboutActivity extends BaseTopBarActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view){
        finish();
    }

}
