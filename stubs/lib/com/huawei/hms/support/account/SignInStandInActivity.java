// A plain stand-in for the Huawei sign-in page of the unserved HMS account SDK. It is not the
// sign-in service: it shows nothing and returns at once, cancelled, with the status that
// AccountAuthManager.parseAuthResultFromIntent reports.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent().putExtra(AccountAuthManager.EXTRA_STATUS, AccountAuthManager.STATUS_HMS_CORE_NOT_INSTALLED);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
