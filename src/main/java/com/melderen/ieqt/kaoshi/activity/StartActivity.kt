package com.melderen.ieqt.kaoshi.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.util.concurrent.atomic.AtomicBoolean

class StartActivity : BaseActivity() {
    override fun getLayoutResId(): Int = com.melrivel.teacherexam.R.layout.activity_start

    private val keepVisible = AtomicBoolean(true)
    private var isInitDone = false

    private lateinit var coroutineScope: CoroutineScope
    private lateinit var splashScreen: androidx.core.splashscreen.SplashScreen
    override fun installSplashScreen() {
        super.installSplashScreen()
        // This must run before init, which reads the lateinit splashScreen.
        splashScreen = androidx.core.splashscreen.SplashScreen.installSplashScreen(this)
    }

    override fun init() {
        // The splash stays on screen until the init coroutine clears keepVisible.
        splashScreen.setKeepVisibleCondition { keepVisible.get() }
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        coroutineScope.launch(Dispatchers.Default) {
            isInitDone = true
            keepVisible.compareAndSet(true, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The privacy dialog is shown only on a resume after the init coroutine has set
        // isInitDone.
        if (isInitDone) {
            showPrivacyDialog()
        }
    }

    /**
     * From onResume no splash view is passed, so each remove() call here is a no-op.
     */
    private fun showPrivacyDialog(splashScreenView: SplashScreenViewProvider? = null) {
        val hasShown = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick(dialog: PrivacyDialog) {
                dialog.dismiss()
                splashScreenView?.remove()
                navigateToLauncher()
            }

            override fun onNegtiveClick() {
                splashScreenView?.remove()
                finish()
            }
        })

        // When showPrivacy reports the dialog was not shown, continue as if it were accepted.
        if (!hasShown) {
            splashScreenView?.remove()
            navigateToLauncher()
        }
    }

    private fun navigateToLauncher() {
        // A granted policy result is always submitted before leaving for LauncherActivity.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<LauncherActivity>()
        finish()

        // 关闭转场动画
        overridePendingTransition(0, 0)
    }
}
