/*
 * Same envelope as Model, but the payload sits in a field named object.
 */
package com.melderen.ieqt.kaoshi.entity

class ModelObject<T> {
    var code = 0
    var msg: String? = null
    var `object`: T? = null
}
