// A plain stand-in for the China Unicom SDK bundled with the unserved Yidun quick-login SDK,
// written from the app's calls. It is not the operator service: it only counts the calls.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public class SDKManager {
    private static int releaseCount;

    /** Releases the operator connection; there is none here. */
    public static void releaseConnect(Context context) {
        releaseCount++;
    }
}
