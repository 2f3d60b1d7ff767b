// A plain stand-in for the unserved UMeng analytics SDK (com.umeng.commonsdk), written from the
// app's calls. It is not the analytics service: it only remembers what was called.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static Boolean policyGrantResult;

    /** Records the user's answer to the privacy policy; nothing is sent anywhere. */
    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGrantResult = granted;
    }
}
