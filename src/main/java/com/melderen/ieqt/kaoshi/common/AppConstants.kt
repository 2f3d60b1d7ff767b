/*
 * Holds the ids handed to the WeChat and quick-login SDKs, and turns a Huawei sign-in status code
 * into a message for the user.
 */
package com.melderen.ieqt.kaoshi.common

/** Ids of the sign-in services. Placeholders: no real key is kept here. */
object AppConstants {
    const val WeChatAppId = "YOUR_WECHAT_APP_ID"
    const val WeChatAppSecret = "YOUR_WECHAT_APP_SECRET"
    const val MobileBusinessId = "YOUR_BUSINESS_ID"

    /** The text of a Huawei account sign-in status code. */
    @JvmStatic
    fun getErrorDescription(statusCode: Int): String = when (statusCode) {
        // A code not listed shows its raw number after "错误码：".
        2002 -> "应用未获得授权"
        2003 -> "参数错误"
        2005 -> "网络异常，请检查网络"
        2008 -> "访问令牌已过期"
        2009 -> "华为帐号服务异常"
        2012 -> "用户取消登录"
        2013 -> "正在登录中"
        2032 -> "未安装HMS Core"
        else -> "错误码：$statusCode"
    }
}
