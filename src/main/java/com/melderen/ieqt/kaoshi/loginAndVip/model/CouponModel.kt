/*
 * `BasePayActivity` treats a `couponStartTime` above 0 as claimed. It subtracts `price` with
 * `BigDecimal`, so `price` must parse as a decimal for a discount to apply.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/**
 * A VIP coupon: the offer (couponStartTime 0) or, once claimed through vip/receiveCoupon, the
 * user's coupon, valid for downTimeMills from couponStartTime. price is taken off the product
 * named by vipValueByValue.
 */
class CouponModel {
    var id: Int = 0
    var retContent: String? = null
    var price: String? = null
    var vipValueByValue: String? = null
    var downTimeMills: Long = 0
    var couponStartTime: Long = 0
}
