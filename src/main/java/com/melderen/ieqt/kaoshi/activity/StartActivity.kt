/*
 * Runs the launch screen by installing the AndroidX splash screen, releasing it from a coroutine,
 * and then showing the privacy dialog once the activity is resumed. Either the coroutine or
 * onResume can show the dialog, with isInitDone as the flag they share. Accepting the dialog, or a
 * dialog that is not shown, reports the policy grant to the UMeng SDK and replaces this activity
 * with LauncherActivity, while declining finishes it.
 */
package com.melderen.ieqt.kaoshi.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen as installSplashScreenCompat
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.Lifecycle
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.view.PrivacyDialog
import com.melrivel.teacherexam.activty.LauncherActivity
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import java.util.concurrent.atomic.AtomicBoolean

class StartActivity : BaseActivity() {
    override fun getLayoutId(): Int = com.melrivel.teacherexam.R.layout.activity_start

    /**
     * Read by the splash screen's keep-on-screen condition each time it checks; true holds the
     * splash on screen.
     */
    private val keepVisible = AtomicBoolean(true)
    private var isInitDone = false

    private lateinit var coroutineScope: CoroutineScope
    private lateinit var splashScreen: androidx.core.splashscreen.SplashScreen
    override fun installSplashScreen() {
        super.installSplashScreen()
        // init attaches its condition to this handle, so this override must run before init
        // because splashScreen is lateinit.
        splashScreen = installSplashScreenCompat()
    }

    override fun init() {
        splashScreen.setKeepOnScreenCondition { keepVisible.get() }
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        coroutineScope.launch(Dispatchers.Default) {
            // Clearing the flag lets the splash screen dismiss at its next check.
            keepVisible.compareAndSet(true, false)
            withContext(Dispatchers.Main) {
                // The flag is set on the main thread, so it stays ordered with onResume, which
                // reads it on the same thread.
                isInitDone = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) showPrivacyDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the init coroutine if it is still pending, so it does not run against a
        // destroyed activity.
        coroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The init coroutine shows the privacy dialog when it ends after this resume; a resume
        // after it has set isInitDone shows it here.
        if (isInitDone) {
            showPrivacyDialog()
        }
    }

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

        // When showPrivacy reports that nothing was shown, the app moves on as if the policy had
        // been accepted.
        if (!hasShown) {
            splashScreenView?.remove()
            navigateToLauncher()
        }
    }

    private fun navigateToLauncher() {
        // Reports acceptance of the privacy policy to the UMeng SDK before leaving this screen.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<LauncherActivity>()
        finish()

        // 关闭转场动画
        overridePendingTransition(0, 0)
    }
}
