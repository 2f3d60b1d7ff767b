// A plain stand-in for the unserved Huawei HMS account SDK, written from the app's calls.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public interface AccountAuthService {
    Task<AuthAccount> silentSignIn();

    Intent getSignInIntent();
}
