/*
 * Generic response envelope with a code, an optional message and a nullable payload.
 */
package com.melderen.ieqt.kaoshi.entity

class Model<T> {
    var code = 0
    var msg: String? = null
    var data: T? = null
}
