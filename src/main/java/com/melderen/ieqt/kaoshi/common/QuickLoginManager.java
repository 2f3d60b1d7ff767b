/*
 * Wraps the NetEase one-tap SDK in one shared instance that sets the SDK up on first use. A
 * prefetch stores its outcome in prefetchResult and then posts a MobileState, so an observer of
 * getMobileLiveData can read the number or the failure text. requestToken and closeAuthPage go
 * straight to the SDK, and reset clears both values for the next attempt.
 */
package com.melderen.ieqt.kaoshi.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melderen.ieqt.kaoshi.App;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * Phone one-tap sign-in over the NetEase quick-login SDK: prefetches the masked number of this
 * device, then asks for the token that the one-tap check turns into the phone number.
 */
public class QuickLoginManager {

    /** The outcome of a prefetch: the masked number, or the SDK's message when it failed. */
    public static class PrefetchResult {
        private final String mobile;
        private final String msg;

        PrefetchResult(String mobile, String msg) {
            // Nulls from the SDK become empty strings, so the getters never return null.
            this.mobile = mobile == null ? "" : mobile;
            this.msg = msg == null ? "" : msg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** Posted when a prefetch ends: true when the number is ready, false when it failed. */
    public static class MobileState {
        private final boolean prefetchResult;

        MobileState(boolean prefetchResult) {
            this.prefetchResult = prefetchResult;
        }

        public boolean isPrefetchResult() {
            return prefetchResult;
        }
    }

    /**
     * Created lazily under the class lock in getInstance; the first call needs App to have run
     * onCreate, because the SDK is set up with its context.
     */
    private static QuickLoginManager instance;

    private final QuickLogin quickLogin = QuickLogin.getInstance();
    private final MutableLiveData<MobileState> mobileLiveData = new MutableLiveData<>();
    private PrefetchResult prefetchResult;

    private QuickLoginManager() {
        quickLogin.init(App.getContext(), AppConstants.MobileBusinessId);
    }

    public static synchronized QuickLoginManager getInstance() {
        if (instance == null) instance = new QuickLoginManager();
        return instance;
    }

    public LiveData<MobileState> getMobileLiveData() {
        return mobileLiveData;
    }

    /** The last prefetch's outcome; null while none has ended since the last reset. */
    public PrefetchResult getPrefetchResult() {
        return prefetchResult;
    }

    public void prefetchMobileNumber() {
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // The result is stored before the post, so an observer woken by the state already
                // finds it.
                prefetchResult = new PrefetchResult(mobileNumber, "");
                // postValue may be called off the main thread. Observers receive the value on the
                // main thread, and of several posts made before that happens only the last one
                // arrives.
                mobileLiveData.postValue(new MobileState(true));
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                prefetchResult = new PrefetchResult("", msg);
                mobileLiveData.postValue(new MobileState(false));
            }
        });
    }

    public void requestToken(QuickLoginTokenListener listener) {
        quickLogin.onePass(listener);
    }

    public void closeAuthPage() {
        quickLogin.quitActivity();
    }

    /** Forgets the prefetched number, so the next sign-in prefetches again. */
    public void reset() {
        prefetchResult = null;
        // Observers also receive null and must treat it as "no prefetch", not as a failure.
        mobileLiveData.postValue(null);
    }
}
