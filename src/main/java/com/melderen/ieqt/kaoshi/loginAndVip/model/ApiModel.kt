/*
 * `ApiModel` wraps an account answer with the user in `obj`. `UserInfo` is the user that
 * `UserManager` keeps. `ChangePasswordActivity` writes the new hash into its `password` only after
 * the server accepts the change.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** The account server's answer: code 200 is success, msg explains any other code. */
class ApiModel(val code: Int = 0, val msg: String = "", val obj: UserInfo)

/** The logged-in user as the server sends it; password keeps the hash the user logged in with. */
class UserInfo {
    var id: String? = null
    var username: String? = null
    var nickName: String? = null
    /** "1" account, "2" WeChat, "4" Huawei, "5" phone. */
    var loginType: String? = null
    /** "0" is a lifetime VIP. */
    var vipType: String? = null
    var vipDay: String? = null
    var isVip: Int = 0
    var password: String? = null
    /** The user's claimed VIP coupons. */
    var couponList: List<CouponModel>? = null
}
