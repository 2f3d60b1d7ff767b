/*
 * Carries code and msg alone, with the same fields as `HttpResult`.
 */
package com.melderen.ieqt.kaoshi.entity

/** A server answer read only for its status. */
class CommonResp {
    var code = 0
    var msg: String? = null
}
