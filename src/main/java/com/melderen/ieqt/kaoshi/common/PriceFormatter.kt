/*
 * Turns VIP codes into the labels shown beside memberships and prices.
 */
package com.melderen.ieqt.kaoshi.common

/** Display texts of the VIP kinds. */
object PriceFormatter {

    /** The name of a user's vipType; "0" is the lifetime VIP. */
    @JvmStatic
    fun number2VipType(vipType: String?): String = when (vipType) {
        "0" -> "永久会员"
        "1" -> "年度会员"
        "2" -> "月度会员"
        else -> "VIP会员"
    }

    /** What follows a product's price: "/永久", "/年" or "/月" by its productKey. */
    @JvmStatic
    fun getPriceSuffix(productKey: String?): String = when {
        productKey == null -> ""
        // The checks run in this order, so a key holding both year and month reads as /年; a key
        // with none of the words gets no suffix.
        productKey.contains("forever") -> "/永久"
        productKey.contains("year") -> "/年"
        productKey.contains("month") -> "/月"
        else -> ""
    }
}
