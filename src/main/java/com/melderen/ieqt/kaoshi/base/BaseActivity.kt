/*
 * Runs every screen through one start order: the splash hook, the platform's onCreate, the layout,
 * EventBus registration when the class has a subscriber, then init. It also owns the one loading
 * dialog a screen may show and the short tips that close themselves, and it sends back presses
 * through a hook that can be overridden.
 */
package com.melderen.ieqt.kaoshi.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens: the layout comes from [getLayoutId], then [init] runs. Screens with
 * an EventBus @Subscribe method are registered while they live.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContext: BaseActivity
    lateinit var mActivity: BaseActivity
    private var loadingDialog: QMUITipDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun init()

    /** Runs before super.onCreate, where a splash screen must be installed. */
    open fun installSplashScreen() {}

    open fun isSwipeBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        setContentView(getLayoutId())
        // EventBus refuses a class with no @Subscribe method, hence the check. Registering before
        // init lets events posted while init runs reach the screen.
        if (hasSubscriber(this)) EventBus.getDefault().register(this)
        init()
    }

    override fun onDestroy() {
        // Dismissing here keeps a loading dialog from outliving its window.
        hideLoading()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        doOnBackPressed()
    }

    /** The back hook: the system back key and the top bar's back button end here. */
    open fun doOnBackPressed() {
        super.onBackPressed()
    }

    fun showLoading(msg: String = "") {
        // Only one loading dialog exists at a time: a second call replaces the first.
        hideLoading()
        loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showErrorTip(view: View, msg: String) = showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL)

    fun showNormalTip(view: View, msg: String) = showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO)

    /** A tip that closes itself after 1.5 s; [view] is any view of the screen that times it. */
    private fun showTip(view: View, msg: String, iconType: Int) {
        val dialog = QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create()
        dialog.show()
        // Skipped when the screen is finishing, since its window is going away.
        view.postDelayed({ if (!isFinishing) dialog.dismiss() }, 1500)
    }

    companion object {
        fun hasSubscriber(target: Any): Boolean =
            target.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
    }
}
