/*
 * `BasePayActivity` counts `downTimeMills` from when this answer arrived and shows `coupon` only
 * while that time lasts. An empty model means there is no sale.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** The VIP sale running now (vip/getActivityInfo): banner, background, and the time left in ms. */
class VipActivityModel {
    var activeType: Int = 0
    var activeName: String? = null
    var downTimeMills: Long = 0
    var saleBanner: String? = null
    var backgroundUrl: String? = null
    var imageUrl: String? = null
    /** The coupon offered with the sale, if any. */
    var coupon: CouponModel? = null
}
