/*
 * Shows a feedback form with a titled top bar and a back button that finishes the activity.
 * Pressing the submit button, wired up by the binding class, shows a short thank-you toast and
 * closes the screen.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.base.BaseTopBarActivity;

public class FeedBackActivity extends BaseTopBarActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback;
    }

    @Override
    protected void initView() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Called through FeedBackActivity_ViewBinding for the submit view; the toast is shown before
     * finish and stays visible after the screen closes.
     */
    @OnClick(R.id.submit)
    public void onClick(View view){
        Toast.makeText(this, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }
}
