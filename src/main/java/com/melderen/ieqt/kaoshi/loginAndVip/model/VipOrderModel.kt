/*
 * `startPay` takes `orderNo` from the created order, and `queryOrder` accepts only `payStatus` 1.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** A VIP order (vip/createOrder, vip/queryOrder); payStatus 1 means paid. */
class VipOrderModel {
    var orderNo: String? = null
    var productKey: String? = null
    var price: String? = null
    var payType: String? = null
    var payStatus: Int = 0
}
