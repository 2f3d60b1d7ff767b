/*
 * Gives each screen a common lifecycle: the subclass's layout is set, its views are bound, event
 * registration is decided by reflection, and then its own setup runs. It also owns at most one
 * loading dialog and shows short tip dialogs that close themselves. Back presses pass through a
 * hook a subclass can override, and showAd calls afterShowAd straight away.
 */
package com.melrivel.teacherexam.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Base of the old version's screens: the layout comes from getLayoutId, ButterKnife binds it, then
 * initView runs. A screen with an EventBus @Subscribe method is registered from onCreate to
 * onDestroy, so it also gets the events posted while another screen covers it.
 * Ads are a stand-in here (no ad network is built in): banners show nothing, and showAd goes
 * straight on to afterShowAd.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * At most one loading dialog exists at a time: showLoading replaces it and hideLoading clears
     * it.
     */
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the content view in place, and initView needs the bound fields,
        // so these three steps must keep this order.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // EventBus.register rejects a class that has no @Subscribe method, so screens without one
        // are not registered.
        if (hasSubscriber(this)) EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps an open loading dialog from outliving its screen.
        hideLoading();
        // Matches the conditional register in onCreate, so only a registered screen is
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routing through doOnBackPressed lets a subclass intercept back and call the default only
        // when it chooses.
        doOnBackPressed();
    }

    /** The back hook: the system back key ends here. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    /** The banner ad stand-in: it shows nothing in the container. */
    public void showBanner(FrameLayout bannerView) {
    }

    /** The ad stand-in: nothing is shown, so what follows the ad runs at once. */
    public void showAd() {
        afterShowAd();
    }

    /** What follows the ad. */
    protected void afterShowAd() {
    }

    public void showLoading(String msg) {
        // Any earlier loading dialog is dismissed first, so repeated calls never stack dialogs.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    public void showSuccessTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    public void showTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    /** A tip that closes itself after 1.5 s; view is any view of the screen that times it. */
    private void showTip(View view, String msg, int iconType) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        dialog.show();
        // The delayed dismiss runs through the view's message queue and is skipped once the screen
        // is finishing.
        view.postDelayed(() -> {
            if (!isFinishing()) dialog.dismiss();
        }, 1500);
    }

    static boolean hasSubscriber(Object target) {
        // getMethods returns only public methods, inherited ones included, so a @Subscribe method
        // that is not public does not count.
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
