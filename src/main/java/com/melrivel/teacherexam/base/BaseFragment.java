/*
 * Gives each tab the same setup as its host screen. The layout is inflated without attaching it,
 * views are bound after the view exists and unbound when it goes, and tips are passed to the host
 * activity. A subclass goes on after a user's choice through requestPageResume, which calls
 * onPageResume at once.
 */
package com.melrivel.teacherexam.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the old version's tabs: the layout comes from getLayoutId; once the view exists,
 * ButterKnife binds it and initViews runs. Tips go to the activity.
 */
public abstract class BaseFragment extends Fragment {

    private BaseActivity mActivity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onDestroyView() {
        // The bindings are released when the view goes, even though the fragment may live on; the
        // null check covers a view that was never created.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Asks to go on with what the user picked. The gate in front of it is an ad, a stand-in that
     * shows nothing, so onPageResume runs at once.
     */
    protected void requestPageResume() {
        onPageResume();
    }

    /** Goes on with what the user picked, once the ad gate has passed. */
    protected void onPageResume() {
    }

    public void showTip(View view, String msg) {
        // Uses the activity stored in onAttach, so a call before attach has no activity to reach.
        mActivity.showTip(view, msg);
    }
}
