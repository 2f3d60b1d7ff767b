/*
 * `BasePayActivity` uses `data` only when code is 200 and `data` is non-null.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** The answer of api/queryVipPriceByKey: the VIP products on sale. */
class VipConfigModel {
    var code: Int = 0
    var msg: String? = null
    var data: List<VipGoodsModel>? = null
}
