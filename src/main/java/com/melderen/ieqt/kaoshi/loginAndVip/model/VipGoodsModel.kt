/*
 * `BasePayActivity` rewrites `isSelect` after each load so that only the selected goods hold 1.
 * `productPrice` is the decimal text that a coupon's price is taken off.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** One VIP product as api/queryVipPriceByKey lists it; isSelect 1 marks the preselected one. */
class VipGoodsModel {
    var productKey: String? = null
    var accName: String? = null
    var productPrice: String? = null
    var productOriginalPrice: String? = null
    /** The price per day or month, and its lead-in ("每天仅需"), for the retention screen. */
    var zPrice: String? = null
    var zPaperWork: String? = null
    var isSelect: Int = 0
}
