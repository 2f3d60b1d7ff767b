/*
 * Holds the pay-required flag and the referer for H5 payment links.
 */
package com.melderen.ieqt.kaoshi.entity

class SwitchSetData {
    /*true需要支付  false不需要支付*/
    var if_need_vip = false

    // 支付宝打开h5支付链接
    var payReferer: String = ""
}
