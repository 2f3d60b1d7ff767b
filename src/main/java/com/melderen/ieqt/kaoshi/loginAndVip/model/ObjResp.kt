/*
 * `BasePayActivity` parses sale, coupon and order answers into this, naming `T` through an
 * anonymous `SimpleParser`.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** The server's {code, msg, obj} answer; code 200 is success. */
class ObjResp<T> {
    var code: Int = 0
    var msg: String? = null
    var obj: T? = null
}
