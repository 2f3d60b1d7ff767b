/*
 * Has the same two fields as `CommonResp`: a code and a nullable msg.
 */
package com.melderen.ieqt.kaoshi.entity

/** A server answer whose body is only a status. */
class HttpResult {
    var code = 0
    var msg: String? = null
}
