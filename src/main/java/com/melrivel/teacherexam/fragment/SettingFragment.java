/*
 * Runs the settings tab. initViews sets the top bar title, and ViewClick handles six menu entries.
 * Two of them open SubjectTestActivity with the error or collected subject lists from
 * SubjectDataManager. The others open FeedBackActivity, AboutActivity and two PrivacyActivity
 * pages.
 */
package com.melrivel.teacherexam.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.AboutActivity;
import com.melrivel.teacherexam.activty.FeedBackActivity;
import com.melrivel.teacherexam.activty.PrivacyActivity;
import com.melrivel.teacherexam.activty.SubjectTestActivity;
import com.melrivel.teacherexam.base.BaseFragment;
import com.melrivel.teacherexam.entity.SubjectDataManager;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @OnClick({R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6, R.id.menu7})
    public void ViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.menu2:
                // A null or empty error list shows a tip on the top bar instead of opening a test.
                // The raw list is cast to ArrayList, so getErrorSubjects must return an ArrayList
                // or the cast throws ClassCastException.
                List errors = SubjectDataManager.getInstance().getErrorSubjects();
                if (errors != null && errors.size() > 0) {
                    SubjectTestActivity.start(getContext(), (ArrayList) errors, false);
                } else
                    showTip(topBar, "真厉害了，还没有错题哦！");
                break;
            case R.id.menu3:
                List collects = SubjectDataManager.getInstance().getCollectSubjects();
                if (collects != null && collects.size() > 0) {
                    // Same check and cast as the error list; the last argument is true here and
                    // false there.
                    SubjectTestActivity.start(getContext(), (ArrayList) collects, true);
                } else
                    showTip(topBar, "还没有收藏题目哦");
                break;
            case R.id.menu4:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.menu5:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.menu6:
                // menu6 and menu7 open the same PrivacyActivity and differ only in the int passed:
                // 1 here, 0 below.
                PrivacyActivity.start(getActivity(), 1);
                break;
            case R.id.menu7:
                PrivacyActivity.start(getActivity(), 0);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("我的");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
