// A plain stand-in for the unserved Huawei HMS account SDK, written from the app's calls. The
// stand-in never signs anyone in, so no AuthAccount is ever handed to the app.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String displayName;
    private String openId;

    /**
     * Neither field is ever set, so both getters always return null, whereas the SDK's account
     * carries the signed-in user's values.
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
