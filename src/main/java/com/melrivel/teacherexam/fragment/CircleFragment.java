/*
 * Shows a single-column list of community posts read from the Bmob "post" table, most recently
 * updated first. Its top-bar button opens the publish screen for a logged-in user and the login
 * screen otherwise. initView builds the list, the adapter and an error view, then calls
 * loadCircles. loadCircles queries asynchronously and appends each post whose state is 1 to the
 * list it shares with the adapter. On a query error the error view appears, and tapping it hides
 * it and queries again.
 */
package com.melrivel.teacherexam.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.PublishCircleActivity;
import com.melrivel.teacherexam.activty.user.LoginActivity;
import com.melrivel.teacherexam.adapter.CircleModelAdapter;
import com.melrivel.teacherexam.base.BaseFragment;
import com.melrivel.teacherexam.entity.CircleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleFragment extends BaseFragment {
    /**
     * Inflated in initView and handed to the adapter; each query reply hides it, and only a failed
     * query shows it.
     */
    private TextView emptyView;


    /**
     * Package-private so CircleFragment_ViewBinding can assign this field and list from the
     * inflated layout.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * The adapter holds this same list, so loadCircles appends to it and then notifies; replacing
     * the list after initView would detach it from the adapter.
     */
    private List<CircleModel> circleModels;
    private CircleModelAdapter adapter;


    /**
     * Needs initView to have run first, since the callback uses emptyView, circleModels and
     * adapter.
     */
    private void loadCircles() {
        showLoading("加载中...");
        BmobQuery<JSONArray> query = new BmobQuery<>("post");
        // The "-" prefix sorts updatedAt in descending order, so the newest changes come first.
        query.order("-updatedAt");
        query.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArray, BmobException e) {
                // Runs on every reply, success or error, so the loading indicator never stays up.
                hideLoading();
                emptyView.setVisibility(View.GONE);

                if (e == null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // A row missing objectId, name, content or updatedAt throws here;
                                // the catch drops only that row and the loop goes on.
                                JSONObject object = jsonArray.getJSONObject(i);

                                // Only posts with state 1 are listed
                                if (object.has("state") && object.getInt("state") == 1) {
                                    CircleModel model = new CircleModel();
                                    model.setPostId(object.getString("objectId"));
                                    model.setName(object.getString("name"));
                                    // avator and imgs are optional keys; when one is absent the
                                    // model keeps its own default.
                                    if (object.has("avator")) {
                                        model.setAvator(object.getString("avator"));
                                    }
                                    model.setContent(object.getString("content"));
                                    model.setTime(object.getString("updatedAt"));
                                    if (object.has("imgs")) {
                                        String imgs = object.getString("imgs");
                                        if (!TextUtils.isEmpty(imgs)) {
                                            // For example "a.jpg,b.jpg" becomes ["a.jpg",
                                            // "b.jpg"]; the empty check above keeps an empty
                                            // string from producing one blank entry.
                                            model.setImgs(Arrays.asList(imgs.split(",")));
                                        }
                                    }
                                    circleModels.add(model);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Shown only when the query itself fails.
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void initView() {
        topBar.setTitle("社区");
        // Login state is checked at tap time, not when the button is created.
        topBar.addRightImageButton(R.mipmap.post_icon, R.id.topbar_right_btn).setOnClickListener(view -> {
            if (BmobUser.isLogin()) {
                startActivity(new Intent(getActivity(), PublishCircleActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        circleModels = new ArrayList<>();
        adapter = new CircleModelAdapter(circleModels);
        // A span count of 1 gives one item per row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);

        // The cast requires the root of load_error_view to be a TextView.
        emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.load_error_view, null);
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        // Tapping the error view retries the same query.
        emptyView.setOnClickListener(view -> {
            emptyView.setVisibility(View.GONE);
            loadCircles();
        });
        loadCircles();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_ui;
    }
}
