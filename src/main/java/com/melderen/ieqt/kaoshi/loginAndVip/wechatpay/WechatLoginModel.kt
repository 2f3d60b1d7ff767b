/*
 * Holds the openid and access token from WeChat's token reply; both default to empty strings, not
 * null.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.wechatpay

/** WeChat's answer to sns/oauth2/access_token. */
class WechatLoginModel {
    var openid: String = ""
    var access_token: String = ""
}
