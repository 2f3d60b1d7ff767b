// A plain stand-in for the unserved NetEase Yidun quick-login SDK (com.netease.nis.quicklogin),
// written from the app's calls. It is not the sign-in service.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    void onCancelGetToken();
}
