// A plain stand-in for the unserved Huawei HMS account SDK (com.huawei.hms.support.account),
// written from the app's calls. It is not the sign-in service: there is no HMS Core here, so every
// sign-in fails with an ApiException. silentSignIn fails with STATUS_SIGN_IN_REQUIRED; the sign-in
// intent opens SignInStandInActivity, which returns at once with STATUS_HMS_CORE_NOT_INSTALLED, and
// parseAuthResultFromIntent turns that into a failed task. The codes are HMS's documented ones
// (HwIDConstant.RETCODE.SIGN_IN_AUTH 2002, HMS_CORE_NOT_INSTALLED 2032).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** Silent sign-in needs the user to sign in through the sign-in intent. */
    public static final int STATUS_SIGN_IN_REQUIRED = 2002;
    /** No HMS Core (APK) on this device: the sign-in page could not run. */
    public static final int STATUS_HMS_CORE_NOT_INSTALLED = 2032;
    static final String EXTRA_STATUS = "hms.stand-in.status";

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                return new FailedTask<>(new ApiException(STATUS_SIGN_IN_REQUIRED, "sign in required"));
            }

            @Override
            public Intent getSignInIntent() {
                return new Intent(activity, SignInStandInActivity.class);
            }
        };
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        int status = data == null ? STATUS_HMS_CORE_NOT_INSTALLED : data.getIntExtra(EXTRA_STATUS, STATUS_HMS_CORE_NOT_INSTALLED);
        return new FailedTask<>(new ApiException(status, "HMS Core is not available on this device"));
    }

    /** A task that has failed; listeners run on the main thread. */
    private static final class FailedTask<T> extends Task<T> {
        private final Exception exception;
        private final Handler main = new Handler(Looper.getMainLooper());

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public T getResult() {
            throw new IllegalStateException("task failed", exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            main.post(() -> listener.onFailure(exception));
            return this;
        }
    }
}
