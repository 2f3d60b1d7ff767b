// A plain stand-in for the unserved NetEase Yidun quick-login SDK (com.netease.nis.quicklogin),
// for the app's QuickLoginManager. It is not the sign-in service: it answers as a device with no
// operator number does, so the prefetch and the token request both fail, on the main thread.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    public static final String NO_NUMBER_MSG = "未获取到本机号码，请检查SIM卡和移动数据是否开启";
    private static final QuickLogin INSTANCE = new QuickLogin();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String businessId;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    /** Fails: no operator number can be read here. */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        main.post(() -> listener.onGetMobileNumberError("", NO_NUMBER_MSG));
    }

    /** Fails: with no prefetched number there is no token. */
    public void onePass(QuickLoginTokenListener listener) {
        main.post(() -> listener.onGetTokenError("", NO_NUMBER_MSG));
    }

    /** Closes the authorisation page; the stand-in never opens one. */
    public void quitActivity() {
    }
}
