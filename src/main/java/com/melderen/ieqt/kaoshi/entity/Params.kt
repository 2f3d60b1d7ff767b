/*
 * Constant string keys for order URL, pay type, model, id, position and type parameters.
 */
package com.melderen.ieqt.kaoshi.entity

object Params {
    const val orderUrl = "OrderUrl"
    const val payType = "PayType"
    const val model = "params_model"
    const val paramsId = "params_id"
    const val paramsPosition = "paramsPosition"
    const val paramsType = "paramsType"
}
