/*
 * Holds the nickname and openid from WeChat's user info reply; a caller checks errcode for null
 * before using them.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.wechatpay

/** WeChat's answer to sns/userinfo; errcode is set only on failure. */
class WechatUserInfo {
    var errcode: String? = null
    var nickname: String = ""
    var openid: String = ""
}
